/*
 * Keeps uid and sid, both empty strings until fromJson fills them, and writes them back as the
 * session object in request bodies. getInstance() creates the shared object on its first call.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's session; getInstance() is the one every request sends.
 */
public class SESSION extends Model {
	private static SESSION instance;

	public String uid = "";
	public String sid = "";

	public static SESSION getInstance() {
		if (instance == null) {
			instance = new SESSION();
		}
		return instance;
	}

	/**
	 * A null object keeps the current ids; a key missing from a present object blanks that id to
	 * an empty string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		return localItemObject;
	}
}
