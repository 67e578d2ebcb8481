/*
 * Loads the shop's settings from /config into config; the most recently constructed model is the
 * one getInstance returns.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.CONFIG;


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
		// Each construction replaces the shared instance, and getInstance returns null until one
		// has been made.
		instance = this;
	}

	public static ConfigModel getInstance() {
		return instance;
	}

	public void getConfig() {
		// Each reply replaces config with a new CONFIG parsed from the reply's data object.
		send("/config", new JSONObject(), new Reader() {
			public void read(String url, JSONObject jo) throws JSONException {
				config = new CONFIG();
				config.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
