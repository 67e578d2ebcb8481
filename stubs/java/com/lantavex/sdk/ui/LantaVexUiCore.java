/*
 * Stand-in for the ad SDK's entry point (an outside service that can't be had here): sessions
 * and events go nowhere and there are no in-app messages to show.
 */
package com.lantavex.sdk.ui;

import android.app.Activity;
import android.content.Context;

public class LantaVexUiCore {

	public static void init(Context context, String appKey) {
	}

	public static void onSessionStart(Activity activity) {
	}

	public static void onSessionEnd(Activity activity) {
	}

	public static void displayInAppMessage(Activity activity) {
	}

	public static void track(String event) {
	}
}
