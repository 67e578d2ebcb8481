/*
 * Loads the home screen's data and refills the lists in place, so adapters that hold them stay
 * current. One /home/data reply fills both the goods row and the promoted goods from its data
 * object. /home/category and /promotion/list replies fill their lists from a data array. Only
 * replies whose status succeed is 1 change the lists, and the base handler runs after them.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.CATEGORYGOODS;
import com.braneza.ecmobile.protocol.PROMOTION;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen's data: the promoted goods and the goods rows (/home/data), every category
 * with a few of its goods (/home/category) and the promotions (/promotion/list), each refilled in
 * place.
 */
public class HomeModel extends BaseModel {
	public ArrayList playersList = new ArrayList();
	public ArrayList<CATEGORYGOODS> categorygoodsList = new ArrayList<CATEGORYGOODS>();
	public ArrayList<PROMOTION> promotionList = new ArrayList<PROMOTION>();
	public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();
	public ArrayList<SIMPLEGOODS> promotegoodsList = new ArrayList<SIMPLEGOODS>();

	public HomeModel(Context context) {
		super(context);
	}

	public void fetchHomeData() {
		send("/home/data", new JSONObject());
	}

	public void fetchCategoryGoods() {
		send("/home/category", new JSONObject());
	}

	public void fetchPromotion() {
		send("/promotion/list", new JSONObject());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo.getJSONObject("status").optInt("succeed") == 1) {
			// Read as an array for the category and promotion replies. For /home/data, data is an
			// object, so that branch reads the object instead.
			JSONArray data = jo.optJSONArray("data");
			if (url.endsWith("/home/data")) {
				// Both lists come from the same data object, under "goods" and "promote_goods".
				fill(simplegoodsList, jo.getJSONObject("data").getJSONArray("goods"));
				fill(promotegoodsList, jo.getJSONObject("data").getJSONArray("promote_goods"));
			} else if (url.endsWith("/home/category")) {
				// Cleared and refilled rather than replaced, so a held reference sees the new
				// categories.
				categorygoodsList.clear();
				for (int i = 0; i < data.length(); i++) {
					CATEGORYGOODS categorygoods = new CATEGORYGOODS();
					categorygoods.fromJson(data.getJSONObject(i));
					categorygoodsList.add(categorygoods);
				}
			} else if (url.endsWith("/promotion/list")) {
				promotionList.clear();
				for (int i = 0; i < data.length(); i++) {
					PROMOTION promotion = new PROMOTION();
					promotion.fromJson(data.getJSONObject(i));
					promotionList.add(promotion);
				}
			}
		}
		super.OnMessageResponse(url, jo, status);
	}

	/**
	 * Clears and refills the given list, keeping the same object for those who hold it.
	 */
	private static void fill(ArrayList<SIMPLEGOODS> list, JSONArray data) throws JSONException {
		list.clear();
		for (int i = 0; i < data.length(); i++) {
			SIMPLEGOODS goods = new SIMPLEGOODS();
			goods.fromJson(data.getJSONObject(i));
			list.add(goods);
		}
	}
}
