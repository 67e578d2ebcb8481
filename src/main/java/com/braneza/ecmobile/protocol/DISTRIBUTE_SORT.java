/*
 * Holds one entry of five string fields and copies them to and from a flat JSON object whose keys
 * match the field names. fromJson uses optString, so absent keys become empty strings and a null
 * argument leaves the entry unchanged; toJson writes the fields back under the same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class DISTRIBUTE_SORT extends Model {

	@Column(name = "parent_id")
	public String parent_id;
	@Column(name = "nicheng")
	public String nicheng;
	@Column(name = "avatar")
	public String avatar;
	@Column(name = "user_name")
	public String user_name;
	@Column(name = "num")
	public String num;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject != null) {

			this.parent_id = jsonObject.optString("parent_id");
			this.nicheng = jsonObject.optString("nicheng");
			this.avatar = jsonObject.optString("avatar");
			this.user_name = jsonObject.optString("user_name");
			// num is kept as the string the server sent; a caller that needs a number must parse
			// it.
			this.num = jsonObject.optString("num");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("parent_id", this.parent_id);
		localItemObject.put("nicheng", this.nicheng);
		localItemObject.put("avatar", this.avatar);
		localItemObject.put("user_name", this.user_name);
		localItemObject.put("num", this.num);

		return localItemObject;
	}
}
