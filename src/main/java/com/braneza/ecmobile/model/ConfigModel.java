package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.ecmobile.protocol.CONFIG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's settings; the last one made is the instance the screens share.
 */
public class ConfigModel extends BaseModel {
	private static ConfigModel instance;

	public CONFIG config;

	public ConfigModel(Context context) {
		super(context);
		instance = this;
	}

	public static ConfigModel getInstance() {
		return instance;
	}

	public void getConfig() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConfigModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						config = new CONFIG();
						config.fromJson(jo.optJSONObject("data"));
						ConfigModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", "{}");
		cb.url("/config").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
