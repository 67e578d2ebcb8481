package com.braneza.ecmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.braneza.BeeFramework.Utils.Time;
import com.braneza.ecmobile.protocol.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores each notification the push service delivers as a PushMessage row for the message list.
 * Its extras JSON names the ad: "parameter" (the ad id), "adid", "pid" and "action".
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushMessage message = new PushMessage();
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		try {
			if (extra != null) {
				message.fromJson(new JSONObject(extra));
			}
		} catch (JSONException e) {
		}
		message.custom_data = extra;
		message.msgid = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
		message.title = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		message.content = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
		message.created_at = Time.NowString();
		message.save();
	}
}
