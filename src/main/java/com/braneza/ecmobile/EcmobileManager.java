package com.braneza.ecmobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's keys, read at run time from the manifest's meta-data. The shop server's address is a
 * setting: the "server_url" entry of the "config" preferences, or else the SERVER_URL meta-data.
 */
public class EcmobileManager {

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getUmengKey(Context context) {
		return getMetaData(context, "UMENG_APPKEY");
	}

	public static String getLantavexKey(Context context) {
		return getMetaData(context, "LANTAVEX_APPKEY");
	}

	/**
	 * null when WeChat is not configured.
	 */
	public static String getWeixinAppId(Context context) {
		return getMetaData(context, "WEIXIN_APPID");
	}

	public static String getAlipayParterId(Context context) {
		return getMetaData(context, "ALIPAY_PARTNER");
	}

	public static String getAlipaySellerId(Context context) {
		return getMetaData(context, "ALIPAY_SELLER");
	}

	public static String getRsaPrivate(Context context) {
		return getMetaData(context, "ALIPAY_RSA_PRIVATE");
	}

	public static String getRsaAlipayPublic(Context context) {
		return getMetaData(context, "ALIPAY_RSA_PUBLIC");
	}

	public static String getAlipayCallback(Context context) {
		return getMetaData(context, "ALIPAY_CALLBACK");
	}

	/**
	 * The base address that request paths are appended to, e.g. "http://127.0.0.1:8080/?url=".
	 */
	public static String getServerUrl(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString("server_url", getMetaData(context, "SERVER_URL"));
	}
}
