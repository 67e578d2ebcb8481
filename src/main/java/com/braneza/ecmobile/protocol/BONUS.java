/*
 * Holds one bonus record as public fields that annotations map to a BONUS table, and converts it
 * to and from JSON using the same key names. fromJson reads every field with opt getters, so a
 * missing key becomes 0 for type_id and an empty string for the others. A null argument leaves all
 * fields unchanged. toJson writes all nine fields back under those keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BONUS")
public class BONUS {

	@Column(name = "type_id")
	public int type_id;
	@Column(name = "type_name")
	public String type_name;
	/**
	 * Money amounts and dates are kept as the strings the server sent, not parsed.
	 */
	@Column(name = "type_money")
	public String type_money;
	@Column(name = "bonus_id")
	public String bonus_id;
	@Column(name = "bonus_money_formated")
	public String bonus_money_formated;
	@Column(name = "min_goods_amount")
	public String min_goods_amount;
	@Column(name = "bonus_sn")
	public String bonus_sn;
	@Column(name = "use_start_date")
	public String use_start_date;
	@Column(name = "use_end_date")
	public String use_end_date;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.type_id = jsonObject.optInt("type_id");
			this.type_name = jsonObject.optString("type_name");
			this.type_money = jsonObject.optString("type_money");

			this.bonus_id = jsonObject.optString("bonus_id");
			this.bonus_money_formated = jsonObject.optString("bonus_money_formated");

			this.min_goods_amount = jsonObject.optString("min_goods_amount");
			this.bonus_sn = jsonObject.optString("bonus_sn");

			this.use_start_date = jsonObject.optString("use_start_date");
			this.use_end_date = jsonObject.optString("use_end_date");

		}
	}

	/**
	 * Any field that is still null is left out of the result, because put with a null value
	 * removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("type_id", this.type_id);
		localItemObject.put("type_name", this.type_name);
		localItemObject.put("type_money", this.type_money);

		localItemObject.put("bonus_id", this.bonus_id);
		localItemObject.put("bonus_money_formated", this.bonus_money_formated);
		
		localItemObject.put("min_goods_amount", this.min_goods_amount);
		localItemObject.put("bonus_sn", this.bonus_sn);
		localItemObject.put("use_start_date", this.use_start_date);
		localItemObject.put("use_end_date", this.use_end_date);

		return localItemObject;
	}
}
