/*
 * Holds the money and point totals of an order as strings, mapped to columns and also
 * Serializable. Only five fields pass through fromJson and toJson: discount, discount_formated,
 * will_get_bonus, will_get_integral and exchange_integral. These methods never touch the other
 * fields, which keep whatever value other code assigns.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_TOTAL")
public class ORDER_TOTAL extends Model implements Serializable {

	/**
	 * A fixed value keeps earlier serialized instances readable after fields are added or removed,
	 * as long as the value itself stays unchanged.
	 */
	private static final long serialVersionUID = 4590631813960712245L;
	
	@Column(name = "discount")
	public String discount;

	@Column(name = "discount_formated")
	public String discount_formated;

	/**
	 * bonus is not one of the fields read from JSON, unlike will_get_bonus.
	 */
	@Column(name = "bonus")
	public String bonus;

	@Column(name = "bonus_formated")
	public String bonus_formated;

	@Column(name = "will_get_bonus")
	public String will_get_bonus;

	@Column(name = "will_get_integral")
	public String will_get_integral;

	@Column(name = "exchange_integral")
	public String exchange_integral;

	@Column(name = "formated_goods_price")
	public String formated_goods_price;

	@Column(name = "formated_market_price")
	public String formated_market_price;

	@Column(name = "goods_price")
	public String goods_price;

	@Column(name = "goods_price_formated")
	public String goods_price_formated;

	@Column(name = "market_price")
	public String market_price;

	@Column(name = "market_price_formated")
	public String market_price_formated;

	@Column(name = "saving")
	public String saving;

	@Column(name = "saving_formated")
	public String saving_formated;

	@Column(name = "formated_saving")
	public String formated_saving;

	@Column(name = "save_rate")
	public String save_rate;

	@Column(name = "real_goods_count")
	public String real_goods_count;

	@Column(name = "gift_amount")
	public String gift_amount;

	@Column(name = "integral")
	public String integral;

	@Column(name = "integral_formated")
	public String integral_formated;

	@Column(name = "pack_fee")
	public String pack_fee;

	@Column(name = "pack_fee_formated")
	public String pack_fee_formated;

	@Column(name = "tax")
	public String tax;

	@Column(name = "tax_formated")
	public String tax_formated;

	@Column(name = "surplus")
	public String surplus;

	@Column(name = "surplus_formated")
	public String surplus_formated;

	@Column(name = "shipping_fee")
	public String shipping_fee;

	@Column(name = "shipping_fee_formated")
	public String shipping_fee_formated;

	@Column(name = "shipping_insure_formated")
	public String shipping_insure_formated;

	@Column(name = "integral_money")
	public String integral_money;

	@Column(name = "cod_fee")
	public String cod_fee;

	@Column(name = "pay_fee")
	public String pay_fee;

	@Column(name = "pay_fee_formated")
	public String pay_fee_formated;
	
	@Column(name = "card_fee_formated")
	public String card_fee_formated;

	@Column(name = "card_fee")
	public String card_fee;

	@Column(name = "shipping_insure")
	public String shipping_insure;

	@Column(name = "amount")
	public String amount;

	@Column(name = "amount_formated")
	public String amount_formated;

	/**
	 * Reads only the five keys, so a payload carrying, say, amount or shipping_fee leaves those
	 * fields null. Missing keys among the five become empty strings, and a null argument changes
	 * nothing.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			discount = jsonObject.optString("discount");
			discount_formated = jsonObject.optString("discount_formated");
			will_get_bonus = jsonObject.optString("will_get_bonus");
			will_get_integral = jsonObject.optString("will_get_integral");
			exchange_integral = jsonObject.optString("exchange_integral");
		}
	}

	/**
	 * Writes the same five keys, so a round trip through JSON drops every other field. For
	 * instance, amount set to "100" does not appear in the output.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("discount", discount);
		localItemObject.put("discount_formated", discount_formated);
		localItemObject.put("will_get_bonus", will_get_bonus);
		localItemObject.put("will_get_integral", will_get_integral);
		localItemObject.put("exchange_integral", exchange_integral);
		return localItemObject;
	}

}
