package com.braneza.BeeFramework.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Parcelable that wraps one JSON object. Missing or unreadable text gives an empty object, a
 * missing string key reads as "", and a parcel carries the JSON text.
 */
public class SampleParcelableObject implements Parcelable {
	protected JSONObject mData;

	public SampleParcelableObject(String datastr) {
		try {
			mData = new JSONObject(datastr != null ? datastr : "{}");
		} catch (JSONException e) {
			mData = new JSONObject();
		}
	}

	public SampleParcelableObject(JSONObject data) {
		mData = data != null ? data : new JSONObject();
	}

	public SampleParcelableObject(Parcel in) {
		this(in.readString());
	}

	public String getString(String key) {
		return mData.isNull(key) ? "" : mData.optString(key);
	}

	public int getInt(String key) {
		return mData.optInt(key);
	}

	public boolean getBoolean(String key) {
		return mData.optBoolean(key);
	}

	public void put(String key, Object value) {
		try {
			mData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject toJSONObject() {
		return mData;
	}

	public String toJSONString() {
		return mData.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mData.toString());
	}
}
