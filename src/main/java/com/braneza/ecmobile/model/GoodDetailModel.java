/*
 * Loads one goods item and whether it is among the signed-in user's favourites, changes that
 * favourite mark, and adds the item to the cart. Each request carries the session and a goods_id.
 * Only replies whose status succeed is 1 change state: /goods replaces goods, /user/collect/list
 * rebuilds collectList and works out collected, and create or delete sets collected without
 * fetching again.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.GOODS;
import com.braneza.ecmobile.protocol.SESSION;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods item (/goods), the signed-in user's favourite goods and whether it is one of them
 * (/user/collect/list, /user/collect/create, /user/collect/delete), and putting it in the user's
 * cart (/cart/create).
 */
public class GoodDetailModel extends BaseModel {
	public GOODS goods = new GOODS();
	public boolean collected;
	public ArrayList<GOODS> collectList = new ArrayList<GOODS>();
	/**
	 * Kept so that a later favourites reply can tell whether this item is among them.
	 */
	private String goods_id;

	public GoodDetailModel(Context context) {
		super(context);
	}

	/**
	 * Fetches the goods and, when signed in, the favourites that tell whether it is one.
	 */
	public void fetchGoodDetail(String goods_id) {
		this.goods_id = goods_id;
		send("/goods", request(goods_id));
		if (!SESSION.getInstance().uid.equals("")) {
			// The favourites are asked for only when signed in, since the list belongs to the
			// user.
			send("/user/collect/list", request(goods_id));
		}
	}

	public void fetchCollectList() {
		// Sends an empty goods_id. collected is still worked out against the item last passed to
		// fetchGoodDetail.
		send("/user/collect/list", request(""));
	}

	public void collectCreate(String goods_id) {
		send("/user/collect/create", request(goods_id));
	}

	public void collectDelete(String goods_id) {
		send("/user/collect/delete", request(goods_id));
	}

	public void cartCreate(String goods_id, int number) {
		try {
			send("/cart/create", request(goods_id).put("number", number));
		} catch (JSONException e) {
		}
	}

	private static JSONObject request(String goods_id) {
		try {
			return new JSONObject().put("session", SESSION.getInstance().toJson()).put("goods_id", goods_id);
		} catch (JSONException e) {
			// If building the request fails, an empty object is sent with no session or goods id.
			return new JSONObject();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A reply with no status object makes getJSONObject throw before any state changes.
		if (jo.getJSONObject("status").optInt("succeed") == 1) {
			if (url.endsWith("/goods")) {
				goods = new GOODS();
				goods.fromJson(jo.getJSONObject("data"));
			} else if (url.endsWith("/user/collect/list")) {
				JSONArray data = jo.getJSONArray("data");
				// collected is reset before the loop, so it ends true only if some favourite's
				// "id" equals goods_id.
				collected = false;
				collectList.clear();
				for (int i = 0; i < data.length(); i++) {
					collected |= data.getJSONObject(i).optString("id").equals(goods_id);
					GOODS goods = new GOODS();
					goods.fromJson(data.getJSONObject(i));
					collectList.add(goods);
				}
			} else if (url.endsWith("/user/collect/create")) {
				// Create and delete only set the flag; collectList keeps the items from its last
				// fetch.
				collected = true;
			} else if (url.endsWith("/user/collect/delete")) {
				collected = false;
			}
		}
		super.OnMessageResponse(url, jo, status);
	}
}
