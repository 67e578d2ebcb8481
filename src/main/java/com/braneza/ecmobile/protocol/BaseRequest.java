/*
 * Request envelope whose only content is a session object; it is stored through the Model base
 * class and converted to and from JSON under the key "session".
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BaseRequest")
public class BaseRequest extends Model {

	@Column(name = "session")
	public SESSION session;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A new SESSION is built even when the key is absent, and null is passed to its
			// fromJson.
			SESSION session = new SESSION();
			session.fromJson(jsonObject.optJSONObject("session"));
			this.session = session;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// With no session the result is an empty JSON object rather than one holding a null entry.
		if (session != null) {
			localItemObject.put("session", this.session.toJson());
		}
		return localItemObject;
	}
}
