/*
 * Runs the sign-in screens under Robolectric: phone and SMS code, weixin binding, binding an old
 * account to a phone, registration and the user agreement. sendCode taps the send button, waits
 * for the countdown and checks that the server recorded a code for the phone. The code is then
 * read back with shop.server.lastCode and typed in. A screen counts as signed in once it finishes
 * with RESULT_OK and a true "login" extra. Where a second screen was started for a result, the
 * test builds it itself and passes its result back with receiveResult.
 */
package com.braneza.ecmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.external.activeandroid.query.Select;
import com.telmedex.i.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static boolean signedIn(Activity activity) {
		// All three parts must hold: finishing, RESULT_OK and a result intent whose "login" extra
		// is true.
		return activity.isFinishing() && shadowOf(activity).getResultCode() == Activity.RESULT_OK
				&& shadowOf(activity).getResultIntent().getBooleanExtra("login", false);
	}

	/** Sends a code to the phone in the screen's phone field and waits for the countdown. */
	private void sendCode(Activity activity, String phone) throws InterruptedException {
		Button send = (Button) activity.findViewById(R.id.bSendCheckCode);
		send.performClick();
		// The disabled button counting down with 秒后重新获取 shows that the server accepted the
		// request.
		ShopServerRule.await(() -> !send.isEnabled() && send.getText().toString().endsWith("秒后重新获取"));
		assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shop.server.lastCode(phone) != null);
	}

	@Test
	public void signsInWithPhoneAndSmsCode() throws Exception {
		A0_SigninActivity signin = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
		// "12345" is not accepted as a mobile number, so the send tap only shows warn_no_mobile.
		type(signin, R.id.login_name, "12345");
		signin.findViewById(R.id.bSendCheckCode).performClick();
		assertEquals(signin.getString(R.string.warn_no_mobile), ShadowToast.getTextOfLatestToast());

		type(signin, R.id.login_name, "13800000001");
		sendCode(signin, "13800000001");
		// "0000" is rejected with 验证码错误, and the screen stays open for another try.
		type(signin, R.id.login_password, "0000");
		signin.findViewById(R.id.login_login).performClick();
		ShopServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(signin.isFinishing());

		type(signin, R.id.login_password, shop.server.lastCode("13800000001"));
		signin.findViewById(R.id.login_login).performClick();
		ShopServerRule.await(() -> signedIn(signin));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful sign-in sets the session uid, stores it under "uid" in the userInfo
		// preferences and saves a local USER row named demo.
		assertEquals("1", SESSION.getInstance().uid);
		assertEquals("1", signin.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", ""));
		USER user = new Select().from(USER.class).where("USER_id = ?", "1").executeSingle();
		assertEquals("demo", user.name);
	}

	@Test
	public void weixinAccountIsBoundToAPhoneOnceThenSignsInAtOnce() throws Exception {
		A0_SigninActivity signin = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
		signin.findViewById(R.id.weixin_login).performClick();
		// The first weixin tap shows the phone form, with title 手机验证 and the weixin nickname, and
		// hides the weixin button layout.
		ShopServerRule.await(() -> signin.findViewById(R.id.layoutWeixinInfo).getVisibility() == View.VISIBLE);
		assertEquals("手机验证", ((TextView) signin.findViewById(R.id.login_title)).getText().toString());
		assertEquals("你好，微信用户", ((TextView) signin.findViewById(R.id.textViewNickName)).getText().toString());
		assertEquals(View.GONE, signin.findViewById(R.id.weixinLayout).getVisibility());

		type(signin, R.id.login_name, "13800000002");
		sendCode(signin, "13800000002");
		type(signin, R.id.login_password, shop.server.lastCode("13800000002"));
		signin.findViewById(R.id.login_login).performClick();
		ShopServerRule.await(() -> signedIn(signin));
		// Binding the new phone 13800000002 creates user 2.
		assertEquals("2", SESSION.getInstance().uid);

		// With the session's sid blanked, the second weixin tap signs in as user 2 at once,
		// without showing the phone form.
		SESSION.getInstance().sid = "";
		A0_SigninActivity again = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
		again.findViewById(R.id.weixin_login).performClick();
		ShopServerRule.await(() -> signedIn(again));
		assertEquals("2", SESSION.getInstance().uid);
		assertEquals(View.GONE, again.findViewById(R.id.layoutWeixinInfo).getVisibility());
	}

	@Test
	public void oldAccountBindsAPhoneWhileOnlyTheScreenInFrontHearsTheReplies() throws Exception {
		ActivityController<A0_SigninActivity> signinController = Robolectric.buildActivity(A0_SigninActivity.class).setup();
		A0_SigninActivity signin = signinController.get();
		signin.findViewById(R.id.old_login).performClick();
		Intent intent = shadowOf(signin).getNextStartedActivityForResult().intent;
		// Pausing the sign-in screen leaves the bind screen alone in front, so the sign-in screen
		// stays open while replies come in.
		signinController.pause();
		A0_BindPhoneActivity bind = Robolectric.buildActivity(A0_BindPhoneActivity.class, intent).setup().get();
		type(bind, R.id.login_name, "demo");
		type(bind, R.id.login_password, "demo123");
		type(bind, R.id.login_phone, "13900000009");
		sendCode(bind, "13900000009");
		type(bind, R.id.login_code, shop.server.lastCode("13900000009"));
		bind.findViewById(R.id.login_login).performClick();
		ShopServerRule.await(() -> signedIn(bind));
		// The bind screen's success does not finish the paused sign-in screen.
		assertFalse(signin.isFinishing());
		assertEquals("1", SESSION.getInstance().uid);
		// The bound phone is saved under "phone" in the userInfo preferences.
		assertEquals("13900000009", bind.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", ""));

		// Passing the bind screen's result to the sign-in screen finishes it as signed in.
		shadowOf(signin).receiveResult(intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		assertTrue(signedIn(signin));
	}

	@Test
	public void registersFromTheSignInScreenAndIsSignedInAsTheNewUser() throws Exception {
		A0_SigninActivity signin = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
		signin.findViewById(R.id.login_register).performClick();
		Intent intent = shadowOf(signin).getNextStartedActivityForResult().intent;
		A1_SignupActivity signup = Robolectric.buildActivity(A1_SignupActivity.class, intent).setup().get();
		type(signup, R.id.signup_name, "demo");
		type(signup, R.id.signup_phone, "13900000010");
		type(signup, R.id.signup_password, "secret1");
		signup.findViewById(R.id.signup_register).performClick();
		// The name demo already exists, so registration fails with 用户名或手机号已注册.
		ShopServerRule.await(() -> "用户名或手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		type(signup, R.id.signup_name, "alice");
		signup.findViewById(R.id.signup_register).performClick();
		ShopServerRule.await(() -> signedIn(signup));
		// The new user's local USER row is found by the uid that registration put in the session.
		USER user = new Select().from(USER.class).where("USER_id = ?", SESSION.getInstance().uid).executeSingle();
		assertEquals("alice", user.name);

		shadowOf(signin).receiveResult(intent, Activity.RESULT_OK, shadowOf(signup).getResultIntent());
		assertTrue(signedIn(signin));
	}

	@Test
	public void showsTheUserAgreement() throws Exception {
		A0_SigninActivity signin = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
		signin.findViewById(R.id.agreement).performClick();
		Intent intent = shadowOf(signin).getNextStartedActivity();
		// The agreement is opened as help page 53.
		assertEquals(53, intent.getIntExtra("id", 0));
		HelpWebActivity help = Robolectric.buildActivity(HelpWebActivity.class, intent).setup().get();
		assertEquals("用户协议", ((TextView) help.findViewById(R.id.top_view_text)).getText().toString());
		WebView web = (WebView) help.findViewById(R.id.webview);
		// The page is shown through loadDataWithBaseURL, which Robolectric records, so the test
		// waits until a load is recorded.
		ShopServerRule.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务条款"));
	}
}
