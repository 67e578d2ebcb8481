package com.braneza.ecmobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
