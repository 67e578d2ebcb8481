/*
 * Holds one user record of ten string fields. fromJson fills them from a JSON object and toJson
 * writes them back under the same keys. Each field also carries a @Column mapping for the Model
 * base class, and the class has no @Table annotation.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class DISTRIBUTE_USER extends Model {

	@Column(name = "user_id")
	public String user_id;

	@Column(name = "user_name")
	public String user_name;

	@Column(name = "nicheng")
	public String nicheng;

	@Column(name = "avatar")
	public String avatar;

	@Column(name = "level")
	public String level;

	@Column(name = "order_num")
	public String order_num;

	@Column(name = "order_amount")
	public String order_amount;

	@Column(name = "setmoney")
	public String setmoney;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "headimg")
	public String headimg;
	

	/**
	 * Each field is read with optString, so a missing key gives an empty string and a numeric
	 * value such as order_num 3 arrives as "3". A null argument leaves every field as it was.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			user_id = jsonObject.optString("user_id");
			user_name = jsonObject.optString("user_name");
			nicheng = jsonObject.optString("nicheng");
			avatar = jsonObject.optString("avatar");
			level = jsonObject.optString("level");
			order_num = jsonObject.optString("order_num");
			order_amount = jsonObject.optString("order_amount");
			setmoney = jsonObject.optString("setmoney");
			nickname = jsonObject.optString("nickname");
			headimg = jsonObject.optString("headimg");
		}
	}

	/**
	 * Writes the same ten keys. A field that is still null, for example because fromJson got null,
	 * is left out, since put removes the key when the value is null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("user_id", user_id);
		localItemObject.put("user_name", user_name);
		localItemObject.put("nicheng", nicheng);
		localItemObject.put("avatar", avatar);
		localItemObject.put("level", level);
		localItemObject.put("order_num", order_num);
		localItemObject.put("order_amount", order_amount);
		localItemObject.put("setmoney", setmoney);
		localItemObject.put("nickname", nickname);
		localItemObject.put("headimg", headimg);
		return localItemObject;
	}
}
