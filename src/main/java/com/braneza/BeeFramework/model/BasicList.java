package com.braneza.BeeFramework.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * A list of parsed items; subclasses fill it from JSON array text.
 */
public class BasicList<T> extends ArrayList<T> {

	/**
	 * Parses JSON array text; missing or unreadable text gives an empty array.
	 */
	protected JSONArray fetchJSONArray(String jsonstr) {
		try {
			return new JSONArray(jsonstr != null ? jsonstr : "[]");
		} catch (JSONException e) {
			return new JSONArray();
		}
	}
}
