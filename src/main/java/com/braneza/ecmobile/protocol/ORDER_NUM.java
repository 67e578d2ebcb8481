/*
 * Holds four order counts, read from and written to JSON under the same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's order counts, one for each tab of the order list.
 */
public class ORDER_NUM extends Model {

	public int await_pay;

	public int await_ship;

	public int shipped;

	public int finished;

	/**
	 * A null object leaves every count unchanged and a missing key reads as 0. toJson writes all
	 * four, so a round trip keeps the values.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			await_pay = jsonObject.optInt("await_pay");
			await_ship = jsonObject.optInt("await_ship");
			shipped = jsonObject.optInt("shipped");
			finished = jsonObject.optInt("finished");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("await_pay", await_pay);
		localItemObject.put("await_ship", await_ship);
		localItemObject.put("shipped", shipped);
		localItemObject.put("finished", finished);
		return localItemObject;
	}
}
