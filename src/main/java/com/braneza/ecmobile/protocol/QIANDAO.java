/*
 * Holds three string fields, state, award_type and incre, converted to and from JSON under the
 * same keys; none of them has a column mapping.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class QIANDAO extends Model {

	public String state;

	public String award_type;

	public String incre;

	/**
	 * Missing keys become empty strings, and a numeric incre such as 5 is kept as "5".
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			state = jsonObject.optString("state");
			award_type = jsonObject.optString("award_type");
			incre = jsonObject.optString("incre");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("state", state);
		localItemObject.put("award_type", award_type);
		localItemObject.put("incre", incre);
		return localItemObject;
	}
	

}
