/*
 * Carries two ints, count and page, converted to and from JSON; neither field has a column
 * mapping.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PAGINATION extends Model {

	public int count;

	public int page;

	/**
	 * optInt gives 0 for a missing or non-numeric key, and a numeric string such as "2" is coerced
	 * to 2.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			count = jsonObject.optInt("count");
			page = jsonObject.optInt("page");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("count", count);
		localItemObject.put("page", page);
		return localItemObject;
	}
	

}
