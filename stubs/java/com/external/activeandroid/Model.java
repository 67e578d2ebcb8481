/*
 * Replacement for the local store's base class (an ActiveAndroid-style ORM), written from the
 * app's own use.
 */
package com.external.activeandroid;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Model {

	public Model() {
	}

	/**
	 * The JSON form of this object; each protocol class writes its own keys.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}
}
