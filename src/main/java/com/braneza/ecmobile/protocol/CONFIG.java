/*
 * Carries the shop's service phone number between JSON and a field.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's settings from /config.
 */
public class CONFIG extends Model {

	public String service_phone;

	/**
	 * A null object keeps the old number; a missing key gives an empty string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			service_phone = jsonObject.optString("service_phone");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("service_phone", service_phone);
		return localItemObject;
	}
}
