/*
 * Wraps one image address, small, read from and written to JSON.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PHOTO extends Model {

	public String small;

	/**
	 * A null object leaves small as it was, which is null on a fresh PHOTO.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			small = jsonObject.optString("small");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("small", small);
		return localItemObject;
	}
}
