/*
 * Sets up the application once at startup, before any screen runs. It restores the saved login
 * session and points the protocol cache at a folder under the app cache directory. It then
 * configures Umeng analytics and update checks, choosing their channel from the version code, and
 * starts JPush, LantaVex UI and Bugly crash reporting. Last, it builds three image-loader display
 * option sets and keeps them in public static fields, so they are null until this method has run.
 */
package com.braneza.ecmobile;

import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.util.AQUtility;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telmedex.i.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.lantavex.sdk.ui.LantaVexUiCore;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class EcmobileApp extends BeeFrameworkApp {

	/**
	 * Display options that show the enterprise background while loading, for an empty URI and on
	 * failure. They cache in memory and on disc, decode at power-of-two sample sizes and use
	 * RGB_565, which takes half the memory of ARGB_8888.
	 */
	public static DisplayImageOptions hb_options;
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_head;

	@Override
	public void onCreate() {
		super.onCreate();
		// The session is restored right after the framework setup, before any SDK is started.
		LoginModel.restoreSession(this);
		// For example, a cache directory of /data/data/pkg/cache gives
		// /data/data/pkg/cache/ECMobile/cache.
		ProtocolConst.FILEPATH = getCacheDir() + "/ECMobile/cache";

		AnalyticsConfig.setAppkey(EcmobileManager.getUmengKey(getApplicationContext()));
		UmengUpdateAgent.setAppkey(EcmobileManager.getUmengKey(getApplicationContext()));
		// An odd version code selects the test channel and turns on debug logging, and an even one
		// selects the release channel. For example, versionCode 21 reports as "shizhuantest" and
		// 22 reports as "telmedex".
		if (getAppVersionCode() % 2 == 1) {
			AnalyticsConfig.setChannel("shizhuantest");
			UmengUpdateAgent.setChannel("shizhuantest");
			MobclickAgent.setDebugMode(true);
			AQUtility.setDebug(true);
		}else {
			AnalyticsConfig.setChannel("telmedex");
			UmengUpdateAgent.setChannel("telmedex");
		}
		// jpush
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		LantaVexUiCore.init(this, EcmobileManager.getLantavexKey(getApplicationContext()));
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		//imageLoader
		hb_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.hb_enterprise_bg)
				.showImageForEmptyUri(R.drawable.hb_enterprise_bg)
				.showImageOnFail(R.drawable.hb_enterprise_bg)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The same settings as hb_options, but with the default image as the placeholder.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Avatar options set no scale type or bitmap config, so the image loader's defaults apply
		// to them.
		options_head = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.profile_no_avarta_icon)
				.showImageForEmptyUri(R.drawable.profile_no_avarta_icon)
				.showImageOnFail(R.drawable.profile_no_avarta_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

}
