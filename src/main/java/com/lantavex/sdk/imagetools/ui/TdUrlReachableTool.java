/*
 * Reports whether the device has a usable active network connection.
 */
package com.lantavex.sdk.imagetools.ui;

import android.content.Context;
import android.net.ConnectivityManager;

public class TdUrlReachableTool {
	public static boolean isHasNetwork(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when the connectivity service or the active network is null; the active
		// network info is fetched twice.
		return conManager != null && conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo().isAvailable();
	}
}
