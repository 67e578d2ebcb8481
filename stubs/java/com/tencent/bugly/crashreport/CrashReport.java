/*
 * Stand-in for the Bugly crash-report service (an outside service that can't be had here): it
 * sends no reports.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
