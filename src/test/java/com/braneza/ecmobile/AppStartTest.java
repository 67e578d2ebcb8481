/*
 * Checks under Robolectric that the application class named in the manifest prepares its static
 * image options and initialises the shared ImageLoader at start-up, and that a screen built from
 * an Intent reads back its string extras through the BaseActivity helper.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.activity.E2_UserInfoSignActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationFromManifestSetsUpImageOptionsAndLoader() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof EcmobileApp);
		assertNotNull(EcmobileApp.options);
		assertNotNull(EcmobileApp.hb_options);
		assertNotNull(EcmobileApp.options_head);
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void screensReadTheExtrasTheyAreStartedWith() {
		// create() alone is enough here, because the extras come from the Intent the controller
		// was built with and the screen never needs to be shown.
		BaseActivity screen = Robolectric.buildActivity(E2_UserInfoSignActivity.class,
				new Intent().putExtra("info", "签名")).create().get();
		assertEquals("签名", screen.getExtrasString("info"));
	}
}
