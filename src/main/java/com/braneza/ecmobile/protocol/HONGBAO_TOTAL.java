/*
 * Holds the summary that HONGBAO_LIST reads from res_info: five string fields converted to and
 * from JSON under matching keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "HONGBAO")
public class HONGBAO_TOTAL extends Model {

	@Column(name = "total")
	public String total;
	@Column(name = "sum")
	public String sum;
	@Column(name = "nicheng")
	public String nicheng;
	@Column(name = "user_name")
	public String user_name;
	@Column(name = "avatar")
	public String avatar;

	/**
	 * Keys absent from the object become empty strings. A null argument, which is what arrives
	 * when res_info is missing, leaves all five fields null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			total = jsonObject.optString("total");
			sum = jsonObject.optString("sum");
			nicheng = jsonObject.optString("nicheng");
			avatar = jsonObject.optString("avatar");
			user_name = jsonObject.optString("user_name");
		}
	}

	/**
	 * Null fields, such as those left when res_info was missing, are omitted from the result.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("total", total);
		localItemObject.put("sum", sum);
		localItemObject.put("nicheng", nicheng);
		localItemObject.put("avatar", avatar);
		localItemObject.put("user_name", user_name);
		return localItemObject;
	}
	

}
