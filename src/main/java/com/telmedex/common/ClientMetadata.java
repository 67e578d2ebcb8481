/*
 * One shared object per process reads the screen size and the network operator through the
 * application context. getInstance is synchronized, and only the first caller's context is used;
 * later contexts are ignored.
 */
package com.telmedex.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device values that go with each ad request: the screen size in dip and the network operator.
 */
public class ClientMetadata {
	private static ClientMetadata sInstance;

	private final Context mContext;

	private ClientMetadata(Context context) {
		// Holding the application context rather than the caller's keeps the static instance from
		// holding on to an Activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized ClientMetadata getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ClientMetadata(context);
		}
		return sInstance;
	}

	public int getDeviceScreenWidthDip() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// Pixels divided by density give dip, cut toward zero by the cast: 1080 pixels at density
		// 3.0 gives 360, and 720 at 1.5 gives 480.
		return (int) (metrics.widthPixels / metrics.density);
	}

	public int getDeviceScreenHeightDip() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return (int) (metrics.heightPixels / metrics.density);
	}

	public String getNetworkOperatorName() {
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service yields an empty string instead of null.
		return manager != null ? manager.getNetworkOperatorName() : "";
	}
}
