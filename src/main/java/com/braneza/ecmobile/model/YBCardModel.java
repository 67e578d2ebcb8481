package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.ybCardBindRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeems a coin card for the signed-in user.
 */
public class YBCardModel extends BaseModel {

	public YBCardModel(Context context) {
		super(context);
	}

	public void bindYBCard(String card_no, String card_pass) {
		ybCardBindRequest request = new ybCardBindRequest();
		request.session = SESSION.getInstance();
		request.card_no = card_no;
		request.card_pass = card_pass;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				YBCardModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						YBCardModel.this.OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/usercard/bind").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
