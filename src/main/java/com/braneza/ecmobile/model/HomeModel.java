package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.CATEGORYGOODS;
import com.braneza.ecmobile.protocol.PROMOTION;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen's data: every category with a few of its goods (/home/category) and the
 * promotions (/promotion/list), each refilled in place.
 */
public class HomeModel extends BaseModel {
	public ArrayList playersList = new ArrayList();
	public ArrayList<CATEGORYGOODS> categorygoodsList = new ArrayList<CATEGORYGOODS>();
	public ArrayList<PROMOTION> promotionList = new ArrayList<PROMOTION>();

	public HomeModel(Context context) {
		super(context);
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
			JSONArray data = jo.optJSONArray("data");
			if (url.endsWith("/home/category")) {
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
}
