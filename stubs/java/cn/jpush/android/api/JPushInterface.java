/*
 * Stand-in for the JPush push service (an outside service that can't be had here): it takes the
 * app's calls and delivers no pushes.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
