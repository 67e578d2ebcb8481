/*
 * Asks /cart/list with the shared SESSION. On a reply whose succeed is 1, it replaces the goods
 * list, count and total amount with the reply's data, then has TabsFragment refresh the badge.
 * getInstance() returns the most recently constructed model, or null before any is made.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.fragment.TabsFragment;
import com.braneza.ecmobile.protocol.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's cart, from /cart/list; the main screen makes the one instance, and each
 * reply updates the tab bar's badge.
 */
public class ShoppingCartModel extends BaseModel {
	private static ShoppingCartModel instance;

	public int goods_num;
	public JSONArray goods_list = new JSONArray();
	/**
	 * Kept as the server's string; it is "0" until the first good reply.
	 */
	public String goods_amount = "0";

	public ShoppingCartModel(Context context) {
		super(context);
		instance = this;
	}

	public static ShoppingCartModel getInstance() {
		return instance;
	}

	public void cartList() {
		try {
			send("/cart/list", new JSONObject().put("session", SESSION.getInstance().toJson()));
		} catch (JSONException e) {
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/cart/list") && jo.getJSONObject("status").optInt("succeed") == 1) {
			// Each get call throws on a missing key, which leaves the method before the badge
			// update and the super call.
			goods_list = jo.getJSONObject("data").getJSONArray("goods_list");
			goods_num = jo.getJSONObject("data").getJSONObject("total").getInt("goods_num");
			goods_amount = jo.getJSONObject("data").getJSONObject("total").getString("goods_amount");
			TabsFragment.setShoppingcartNum();
		}
		super.OnMessageResponse(url, jo, status);
	}
}
