/*
 * Reads a JSON field as a string, giving null when the field is absent or JSON null.
 */
package com.lantavex.sdk.tools;

import org.json.JSONObject;

public class LantaVexJsonTool {

	public static String optJsonString(JSONObject object, String fieldName) {
		return object.isNull(fieldName) ? null : object.optString(fieldName, null);
	}

}
