/*
 * Holds one order row as strings and maps it to and from a flat JSON object. Field names match
 * JSON keys except is_separate, which is read from pay_status and written back under pay_status,
 * so a round trip keeps that key. A null argument to fromJson changes nothing.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class DISTRIBUTE_ORDER extends Model {

	@Column(name = "order_id")
	public String order_id;
	@Column(name = "order_sn")
	public String order_sn;
	@Column(name = "goods_amount")
	public String goods_amount;
	@Column(name = "order_amount")
	public String order_amount;
	@Column(name = "level_money")
	public String level_money;
	@Column(name = "set_money")
	public String set_money;
	@Column(name = "is_separate")
	public String is_separate;
	@Column(name = "money")
	public String money;

	public void fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject != null) {
			// optString yields an empty string for any absent key, so every field is non-null
			// after a parse.
			this.order_id = jsonObject.optString("order_id");
			this.order_sn = jsonObject.optString("order_sn");
			this.goods_amount = jsonObject.optString("goods_amount");
			this.order_amount = jsonObject.optString("order_amount");
			this.level_money = jsonObject.optString("level_money");
			this.set_money = jsonObject.optString("set_money");
			this.money = jsonObject.optString("money");
			this.is_separate = jsonObject.optString("pay_status");

		}
	}

	/**
	 * Fields that are still null are omitted, because put with a null value removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// 订单详情
		localItemObject.put("order_id", this.order_id);
		localItemObject.put("order_sn", this.order_sn);
		localItemObject.put("goods_amount", this.goods_amount);
		localItemObject.put("order_amount", this.order_amount);
		localItemObject.put("level_money", this.level_money);
		localItemObject.put("set_money", this.set_money);
		localItemObject.put("money", this.money);
		localItemObject.put("pay_status", this.is_separate);

		return localItemObject;
	}
}
