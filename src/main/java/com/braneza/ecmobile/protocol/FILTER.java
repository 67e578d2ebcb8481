package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a goods search asks for: the goods of a category, in an order.
 */
public class FILTER extends Model {

	public String category_id;

	public String sort_by;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			category_id = jsonObject.optString("category_id");
			sort_by = jsonObject.optString("sort_by");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("category_id", category_id);
		localItemObject.put("sort_by", sort_by);
		return localItemObject;
	}
}
