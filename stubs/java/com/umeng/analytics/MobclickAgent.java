/*
 * Stand-in for Umeng analytics (an outside service that can't be had here): it takes the calls
 * the app makes and reports nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context, String appkey, String channel) {
	}

	public static void onPause(Context context) {
	}
}
