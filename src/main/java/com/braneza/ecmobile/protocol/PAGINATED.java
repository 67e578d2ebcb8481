/*
 * Holds a page's total, count and more values, all ints, read from and written to JSON under the
 * same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PAGINATED extends Model {

	public int total;

	public int count;

	/**
	 * more is kept as an int; a missing key reads as 0.
	 */
	public int more;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			total = jsonObject.optInt("total");
			count = jsonObject.optInt("count");
			more = jsonObject.optInt("more");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("total", total);
		localItemObject.put("count", count);
		localItemObject.put("more", more);
		return localItemObject;
	}
}
