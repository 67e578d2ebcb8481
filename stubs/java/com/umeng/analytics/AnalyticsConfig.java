/*
 * Stand-in for Umeng analytics' settings (an outside service that can't be had here).
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}
}
