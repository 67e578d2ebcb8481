/*
 * Holds a region's id and name as strings, read from and written to JSON.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class REGIONS extends Model {

	/**
	 * Stored as a string, though RegionModel passes parent ids as ints.
	 */
	public String id;

	public String name;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			name = jsonObject.optString("name");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		return localItemObject;
	}
}
