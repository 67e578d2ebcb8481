/*
 * Holds an order's number, subject, description and amount as strings. Being Serializable, it can
 * be put into an Intent extra.
 */
package com.braneza.ecmobile.protocol;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What Alipay is asked to collect for an order.
 */
public class ORDER_INFO implements Serializable {
	public String order_sn;
	public String subject;
	public String desc;
	public String order_amount;

	/**
	 * Uses only opt getters, so unlike its neighbours it declares no JSONException.
	 */
	public void fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			order_sn = jsonObject.optString("order_sn");
			subject = jsonObject.optString("subject");
			desc = jsonObject.optString("desc");
			order_amount = jsonObject.optString("order_amount");
		}
	}
}
