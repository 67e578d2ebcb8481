/*
 * Sends an empty request to /category. When the reply's status has succeed equal to 1, it refills
 * categoryArrayList in place from the reply's data array and then hands the reply to BaseModel's
 * OnMessageResponse. Clearing instead of replacing keeps the same list object for anyone holding
 * it.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.CATEGORY;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods categories, refilled in place when /category answers.
 */
public class SearchModel extends BaseModel {
	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();

	public SearchModel(Context context) {
		super(context);
	}

	public void searchCategory() {
		send("/category", new JSONObject());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Any other URL, or a status other than 1, leaves the list as it was.
		if (url.endsWith("/category") && jo.getJSONObject("status").optInt("succeed") == 1) {
			categoryArrayList.clear();
			// getJSONArray throws when data is missing, so the list stays cleared and the super
			// call is skipped.
			JSONArray data = jo.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				CATEGORY category = new CATEGORY();
				category.fromJson(data.getJSONObject(i));
				categoryArrayList.add(category);
			}
		}
		super.OnMessageResponse(url, jo, status);
	}
}
