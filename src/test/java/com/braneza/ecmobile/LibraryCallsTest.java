/*
 * Runs a set of independent checks on helper classes the app calls, each under Robolectric so that
 * Android types such as Bitmap, Base64 and ConnectivityManager work. The checks cover header
 * parsing, number and time conversion, file helpers, URL and JSON tools, network detection, bitmap
 * scaling and signed order strings. Each test is self-contained, and the only shared state is the
 * TemporaryFolder rule, which JUnit makes fresh for every test.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.braneza.BeeFramework.Utils.Time;
import com.braneza.BeeFramework.Utils.Utils;
import com.external.alipay.PartnerConfig;
import com.lantavex.sdk.imagetools.ui.TdUrlReachableTool;
import com.lantavex.sdk.tools.LantaVexJsonTool;
import com.lantavex.sdk.tools.LantaVexUrlTool;
import com.telmedex.common.CreativeOrientation;
import com.telmedex.common.util.Files;
import com.telmedex.common.util.Numbers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void creativeOrientationReadsHeaderIgnoringCase() {
		// The letters are matched without regard to case, and any other letter or a null header
		// gives UNDEFINED.
		assertEquals(CreativeOrientation.LANDSCAPE, CreativeOrientation.fromHeader("L"));
		assertEquals(CreativeOrientation.PORTRAIT, CreativeOrientation.fromHeader("p"));
		assertEquals(CreativeOrientation.UNDEFINED, CreativeOrientation.fromHeader("x"));
		assertEquals(CreativeOrientation.UNDEFINED, CreativeOrientation.fromHeader(null));
	}

	@Test
	public void numbersParseAndRoundUp() {
		// parseDouble takes either text or a number, so the Integer 3 is widened to 3.0.
		assertEquals(2.5, Numbers.parseDouble("2.5"), 0);
		assertEquals(3.0, Numbers.parseDouble(3), 0);
		try {
			Numbers.parseDouble("abc");
			// Reaching fail() means no exception was thrown; the test expects text that is not a
			// number to end in ClassCastException.
			fail();
		} catch (ClassCastException expected) {
		}
		// Seconds are rounded up, so 1500 ms gives 2, while an exact 1000 ms gives 1 and 0 stays
		// 0.
		assertEquals(2, Numbers.convertMillisecondsToSecondsRoundedUp(1500));
		assertEquals(1, Numbers.convertMillisecondsToSecondsRoundedUp(1000));
		assertEquals(0, Numbers.convertMillisecondsToSecondsRoundedUp(0));
		// The expected result is the decimal half-up rounding of a value whose last digit is 5.
		assertEquals("2.68", Utils.roundHalfUp(2.675f, 2));
	}

	@Test
	public void filesCreateDirectoriesAndClampLength() throws Exception {
		// The nested path a/b is created in one call, with its missing parent included.
		File dir = Files.createDirectory(new File(tmp.getRoot(), "a/b").getPath());
		assertTrue(dir.isDirectory());
		File plain = tmp.newFile("plain");
		try (FileOutputStream out = new FileOutputStream(plain)) {
			out.write(new byte[7]);
		}
		// A path that is already a plain file gives null rather than a directory, and a null path
		// also gives null.
		assertNull(Files.createDirectory(plain.getPath()));
		assertNull(Files.createDirectory(null));
		// Exactly 7 zero bytes were written above, so the length is 7; a null file counts as 0.
		assertEquals(7, Files.intLength(plain));
		assertEquals(0, Files.intLength(null));
	}

	@Test
	public void lantavexUrlsAndJson() throws Exception {
		assertEquals("https://api.analytics-host.example/v2/page?page_id=p1&user_id=u2",
				LantaVexUrlTool.getLandingPageUrl("p1", "u2"));
		assertEquals("https://api.analytics-host.example/v2/messages?user_id=u2",
				LantaVexUrlTool.getInAppMessageUrl("u2"));
		assertEquals("https://api.analytics-host.example/v2/events", LantaVexUrlTool.getTrackEventUrlV2());
		// The JSON has one string key, one explicit null and, by omission, one missing key.
		JSONObject o = new JSONObject("{\"a\":\"x\",\"n\":null}");
		assertEquals("x", LantaVexJsonTool.optJsonString(o, "a"));
		// A JSON null and an absent key both come back as Java null, while a present string comes
		// back unchanged.
		assertNull(LantaVexJsonTool.optJsonString(o, "n"));
		assertNull(LantaVexJsonTool.optJsonString(o, "missing"));
	}

	@Test
	public void networkReachabilityFollowsConnectivity() {
		Context context = RuntimeEnvironment.getApplication();
		// The Robolectric default environment reports an active network.
		assertTrue(TdUrlReachableTool.isHasNetwork(context));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info through the shadow is enough to make the tool report
		// that there is no network.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(TdUrlReachableTool.isHasNetwork(context));
	}

	@Test
	public void timeFormatsAndParses() {
		// Only the shape yyyy-MM-dd HH:mm:ss is checked, because the current time changes from run
		// to run.
		assertTrue(Time.NowString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		Date d = Time.toDate("2026-03-04", "yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		assertEquals(2026, c.get(Calendar.YEAR));
		// Calendar months count from zero, so the third month is compared with the constant
		// Calendar.MARCH and not with 3.
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		assertEquals(4, c.get(Calendar.DAY_OF_MONTH));
		// Text that cannot be parsed and an empty pattern both give null instead of throwing.
		assertNull(Time.toDate("not a date", "yyyy-MM-dd"));
		assertNull(Time.toDate("2026-03-04", ""));
	}

	@Test
	public void scaleBitmapKeepsAspectRatio() {
		Bitmap big = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// The wider side is brought down to 100 and the other side keeps the ratio: 400 x 200
		// becomes 100 x 50.
		Bitmap scaled = Utils.scaleBitmap(big, 100);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		Bitmap small = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// A bitmap already below the limit is not scaled up, so a width of 40 stays 40.
		assertEquals(40, Utils.scaleBitmap(small, 100).getWidth());
	}

	@Test
	public void orderInfoCarriesVerifiableSignature() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit RSA key pair is generated for every run, so no stored key is needed.
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		PartnerConfig config = new PartnerConfig(RuntimeEnvironment.getApplication());
		config.PARTNER = "2088";
		config.SELLER = "seller@example.com";
		// The private key goes into the config as Base64 without line breaks, the form the config
		// reads for signing.
		config.RSA_PRIVATE = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);

		String info = config.getOrderInfo("SN1", "Shirt", "A shirt", "9.90");
		// The signed content is everything before the sign field, and the signature must cover
		// exactly that part.
		int at = info.indexOf("&sign=\"");
		String content = info.substring(0, at);
		assertTrue(content.contains("out_trade_no=\"SN1\"") && content.contains("total_fee=\"9.90\""));
		assertTrue(info.endsWith("&sign_type=\"RSA\""));
		// The marker &sign=" is 7 characters long, so the value runs from at + 7 to the next
		// quote; it is URL-decoded before its Base64 is read.
		String sign = URLDecoder.decode(info.substring(at + 7, info.indexOf('"', at + 7)), "UTF-8");

		// The SHA1WithRSA check against the public half passes only if getOrderInfo signed those
		// same UTF-8 bytes with the matching private key.
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
	}
}
