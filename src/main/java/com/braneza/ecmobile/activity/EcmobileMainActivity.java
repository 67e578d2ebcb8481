package com.braneza.ecmobile.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The main screen.
 */
public class EcmobileMainActivity extends FragmentActivity {
	/** Set by the coin screen: the ad screen under it goes back to the list. */
	public static boolean isGoBack = false;
}
