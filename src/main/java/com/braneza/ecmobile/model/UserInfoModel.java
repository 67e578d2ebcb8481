package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile: /user/info refreshes the stored USER row (the saved row
 * replaces the one with the same USER_id).
 */
public class UserInfoModel extends BaseModel {
	public USER user;

	public UserInfoModel(Context context) {
		super(context);
	}

	public void getUserInfo() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserInfoModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						if (jo.getJSONObject("status").optInt("succeed") == 1) {
							user = new USER();
							user.fromJson(jo.optJSONObject("data"));
							user.save();
						}
						UserInfoModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", new JSONObject().put("session", SESSION.getInstance().toJson()).toString());
		} catch (JSONException e) {
		}
		cb.url("/user/info").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
