/*
 * Converts an action and parameter pair to and from JSON, using the single-letter keys a and p.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PushMessageCustom")
public class PushMessageCustom extends Model {

	/**
	 * Both fields start as empty strings, so toJson writes a and p even for an instance that was
	 * never filled. fromJson also leaves empty strings when these keys are missing.
	 */
	@Column(name = "action")
	public String action = "";

	@Column(name = "parameter")
	public String parameter = "";

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			action = jsonObject.optString("a");
			parameter = jsonObject.optString("p");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("a", action);
		localItemObject.put("p", parameter);
		return localItemObject;
	}
	

}
