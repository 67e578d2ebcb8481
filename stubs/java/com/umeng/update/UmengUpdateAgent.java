/*
 * Stand-in for Umeng's update checker (an outside service that can't be had here): it never
 * offers an update.
 */
package com.umeng.update;

public class UmengUpdateAgent {

	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
	}
}
