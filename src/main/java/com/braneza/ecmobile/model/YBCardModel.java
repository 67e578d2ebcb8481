/*
 * Builds a ybCardBindRequest from the shared SESSION and the card's number and password, and sends
 * it to /usercard/bind. Replies are left to BaseModel, since no handler is overridden here.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.ybCardBindRequest;

import org.json.JSONException;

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
		// If toJson() throws, the exception is dropped and nothing is sent.
		try {
			send("/usercard/bind", request.toJson());
		} catch (JSONException e) {
		}
	}
}
