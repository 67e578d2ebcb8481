package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.ecmobile.protocol.BONUS;
import com.braneza.ecmobile.protocol.SESSION;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's coupons: the list, refilled in place from /bonus/list, and adding one by
 * its serial.
 */
public class BonusModel extends BaseModel {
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

	private void post(String url, JSONObject request) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BonusModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						if (url.endsWith("/bonus/list")) {
							bonusList.clear();
							JSONArray data = jo.optJSONArray("data");
							for (int i = 0; data != null && i < data.length(); i++) {
								BONUS bonus = new BONUS();
								bonus.fromJson(data.getJSONObject(i));
								bonusList.add(bonus);
							}
						}
						BonusModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.put("session", SESSION.getInstance().toJson()).toString());
		} catch (JSONException e) {
		}
		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
