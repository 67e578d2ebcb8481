/*
 * Keeps the signed-in user's coupon list and adds a coupon by its serial. Both requests carry the
 * session. A /bonus/list reply clears the list and refills it, so anyone holding the list
 * reference sees the new coupons.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.BONUS;
import com.braneza.ecmobile.protocol.SESSION;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's coupons: the list, refilled in place from /bonus/list, and adding one by
 * its serial.
 */
public class BonusModel extends BaseModel {
	/**
	 * Cleared and refilled in place, never replaced, so a reference held by a caller stays
	 * current.
	 */
	public ArrayList<BONUS> bonusList = new ArrayList<BONUS>();

	public BonusModel(Context context) {
		super(context);
	}

	public void getBonusList() {
		post("/bonus/list", new JSONObject());
	}

	public void addBonus(String code) {
		try {
			post("/bonus/add", new JSONObject().put("bonus_sn", code));
		} catch (JSONException e) {
		}
	}

	/**
	 * Every request gets the current session added. A JSONException drops the request without
	 * sending it.
	 */
	private void post(String url, JSONObject request) {
		try {
			send(url, request.put("session", SESSION.getInstance().toJson()));
		} catch (JSONException e) {
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/bonus/list")) {
			bonusList.clear();
			JSONArray data = jo.optJSONArray("data");
			// A reply with no data array leaves the list empty, because it was cleared first.
			for (int i = 0; data != null && i < data.length(); i++) {
				BONUS bonus = new BONUS();
				bonus.fromJson(data.getJSONObject(i));
				bonusList.add(bonus);
			}
		}
		// The base handler runs after the list is filled, so anything it triggers sees the new
		// coupons.
		super.OnMessageResponse(url, jo, status);
	}
}
