/*
 * A goods item in short form (id, name, promote price and a PHOTO), read from and written to JSON.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMPLEGOODS extends Model {

	public String id;

	public String name;

	public String promote_price;

	public PHOTO img;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			name = jsonObject.optString("name");
			promote_price = jsonObject.optString("promote_price");
			// A PHOTO is made even when img is absent, so img is set after any non-null read; its
			// small then stays null.
			PHOTO img = new PHOTO();
			img.fromJson(jsonObject.optJSONObject("img"));
			this.img = img;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("promote_price", promote_price);
		// img is null only on an object never read from JSON, and it is then left out of the
		// output.
		if (img != null) {
			localItemObject.put("img", img.toJson());
		}
		return localItemObject;
	}
}
