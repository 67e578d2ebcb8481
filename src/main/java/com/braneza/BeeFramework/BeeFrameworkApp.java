package com.braneza.BeeFramework;

import android.app.Application;
import android.content.pm.PackageManager;

import com.external.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base Application: opens the local store and sets up the image loader that the lists and
 * WebImageView share.
 */
public class BeeFrameworkApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ActiveAndroid.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The versionCode of the installed package, 0 when it cannot be read.
	 */
	public int getAppVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
