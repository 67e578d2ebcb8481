/*
 * Stores a goods record keyed by uid and goods_id, with the goods themselves kept as JSON text in
 * goods_json.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GOODSRECORD")
public class GOODSRECORD extends Model {

	@Column(name = "uid")
	public String uid;

	@Column(name = "goods_id")
	public String goods_id;

	@Column(name = "goods_json")
	public String goods_json;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			uid = jsonObject.optString("uid");
			goods_id = jsonObject.optString("goods_id");
			// optString coerces a value to text, so a nested object under goods_json is kept as
			// its JSON string. toJson then writes it back as a string, not as an object.
			goods_json = jsonObject.optString("goods_json");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", uid);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_json", goods_json);
		return localItemObject;
	}
	

}
