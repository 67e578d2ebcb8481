/*
 * Each test signs in, keeps the server's own JSON record of user 1 so that it can be changed or
 * checked on the server side, and builds the profile screen. The helpers open editors through the
 * Intent that a tap starts, type and submit values, and wait for toasts that come after replies.
 * The tests cover the text editors, the sex and birthday dialogs, the three-level area picker,
 * avatar upload from the picker and from the camera, and the change of phone with the ID card
 * form. Checks after pause and resume confirm that saved values are shown again when the screen
 * comes back.
 */
package com.braneza.ecmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.model.ConfigModel;
import com.external.activeandroid.query.Delete;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screens, signed in as the demo user, against the shop server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class E2_ProfileTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private ActivityController<E2_UserInfoActivity> profile;
	private JSONObject demo;

	@Before
	public void signIn() throws Exception {
		shop.signIn("13800000001");
		// The test changes this object directly, as with qq below, and expects the next fetch to
		// return the change, so it is the record the server serves and not a copy.
		demo = shop.server.users.get("1");
		// setup() takes the screen through create, start and resume and makes it visible, so the
		// taps in the tests reach real views.
		profile = Robolectric.buildActivity(E2_UserInfoActivity.class).setup();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view and starts the screen it opens. */
	private <T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started Intent is checked for the expected screen, then used to build that screen,
		// so its extras carry over.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void submit(Activity editor, String value) {
		((EditText) editor.findViewById(com.telmedex.i.R.id.et_info)).setText(value);
		editor.findViewById(com.telmedex.i.R.id.btn_submit).performClick();
	}

	private void awaitToast(String text) throws InterruptedException {
		// The check polls because the toast appears only after the server's reply has been handled
		// on the main looper.
		ShopServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void profileShowsTheSignedInUserAndPullingRefreshesIt() throws Exception {
		E2_UserInfoActivity screen = profile.get();
		assertEquals("demo", text(screen, com.telmedex.i.R.id.tv_username));
		assertEquals("小视", text(screen, com.telmedex.i.R.id.tv_nickname));
		assertEquals("男", text(screen, com.telmedex.i.R.id.tv_gender));
		assertEquals("1990-05-20", text(screen, com.telmedex.i.R.id.tv_bod));
		assertEquals("北京北京市朝阳区", text(screen, com.telmedex.i.R.id.tv_area));
		assertEquals("10001", text(screen, com.telmedex.i.R.id.tv_qq));
		assertEquals("demo@example.com", text(screen, com.telmedex.i.R.id.tv_email));

		// The stored value is changed on the server only, so the new value can reach the screen
		// only through a refresh.
		demo.put("qq", "20002");
		View list = screen.findViewById(com.telmedex.i.R.id.userinfo_list);
		long now = SystemClock.uptimeMillis();
		// A downward drag of 2000 pixels from the top of the list, all with the same timestamp, is
		// what triggers the pull-to-refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 2000, 0));
		ShopServerRule.await(() -> "20002".equals(text(screen, com.telmedex.i.R.id.tv_qq)));
	}

	@Test
	public void editorsRefuseBadValuesAndTheProfileShowsSavedOnes() throws Exception {
		E2_UserInfoActivity screen = profile.get();
		Activity nickname = open(screen, com.telmedex.i.R.id.userinfo_nickname, E2_UserInfoNickNameActivity.class);
		// An empty value and the literal text null are refused on the device: the toast is
		// asserted at once, with no wait for the server.
		submit(nickname, "");
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		submit(nickname, "null");
		assertEquals("昵称不能为null", ShadowToast.getTextOfLatestToast());
		submit(nickname, "阿视");
		awaitToast("修改成功");
		// A successful save closes the editor.
		assertTrue(nickname.isFinishing());

		Activity email = open(screen, com.telmedex.i.R.id.userinfo_email, E2_UserInfoEmailActivity.class);
		submit(email, "demo@");
		// The e-mail format is checked on the device, so the toast is there right away.
		assertEquals("请输入正确的Email", ShadowToast.getTextOfLatestToast());
		submit(email, "new@example.com");
		ShopServerRule.await(email::isFinishing);

		// The QQ save is not waited for, yet its value is asserted after resume, so its reply must
		// have been handled during the later waits.
		submit(open(screen, com.telmedex.i.R.id.userinfo_qq, E2_UserInfoQQActivity.class), "30003");
		Activity sign = open(screen, com.telmedex.i.R.id.userinfo_sign, E2_UserInfoSignActivity.class);
		submit(sign, "");
		assertEquals("请输入个人签名", ShadowToast.getTextOfLatestToast());
		submit(sign, "天天向上");
		ShopServerRule.await(sign::isFinishing);

		// Pausing and resuming makes the screen show the stored user again, and the asserts that
		// follow run without a wait.
		profile.pause().resume();
		assertEquals("阿视", text(screen, com.telmedex.i.R.id.tv_nickname));
		assertEquals("new@example.com", text(screen, com.telmedex.i.R.id.tv_email));
		assertEquals("30003", text(screen, com.telmedex.i.R.id.tv_qq));
		assertEquals("天天向上", text(screen, com.telmedex.i.R.id.tv_sign));
		// The sign editor opens with the saved sign already filled in.
		assertEquals("天天向上", text(open(screen, com.telmedex.i.R.id.userinfo_sign, E2_UserInfoSignActivity.class),
				com.telmedex.i.R.id.et_info));
	}

	@Test
	public void sexAndBirthdayAreKept() throws Exception {
		E2_UserInfoActivity screen = profile.get();
		screen.findViewById(com.telmedex.i.R.id.userinfo_gender).performClick();
		// The first item is the female choice, which the server stores as sex 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShopServerRule.await(() -> "女".equals(text(screen, com.telmedex.i.R.id.tv_gender)));
		assertEquals("0", demo.getString("sex"));

		screen.findViewById(com.telmedex.i.R.id.userinfo_bod).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date picker opens on the stored birthday's year.
		assertEquals(1990, picker.getDatePicker().getYear());
		// DatePicker months count from zero, so month 1 is shown and saved as 02.
		picker.updateDate(2001, 1, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopServerRule.await(() -> "2001-02-03".equals(text(screen, com.telmedex.i.R.id.tv_bod)));
		assertEquals("2001-02-03", demo.getString("birthday"));

		profile.pause().resume();
		assertEquals("女", text(screen, com.telmedex.i.R.id.tv_gender));
		assertEquals("2001-02-03", text(screen, com.telmedex.i.R.id.tv_bod));
	}

	private void choose(Activity area, int list, String name) throws InterruptedException {
		ListView view = (ListView) area.findViewById(list);
		// The wait ends when the name appears, because each list is filled from the server's reply
		// to the pick one level up.
		ShopServerRule.await(() -> position(view, name) >= 0);
		int position = position(view, name);
		// performItemClick gets a freshly built row for that position, which is enough for the
		// screen's item listener.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	private static int position(ListView view, String name) {
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// The adapter items are REGIONS, matched by their name.
			if (name.equals(((com.braneza.ecmobile.protocol.REGIONS) view.getAdapter().getItem(i)).name)) {
				return i;
			}
		}
		return -1;
	}

	/** Drags on the list at once, before the reply to the pick arrives. */
	private static void drag(Activity area, int list) {
		View view = area.findViewById(list);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	@Test
	public void areaIsChosenThroughProvinceCityAndDistrict() throws Exception {
		E2_UserInfoActivity screen = profile.get();
		Activity area = open(screen, com.telmedex.i.R.id.userinfo_area, E2_UserInfoAreaActivity.class);
		assertEquals("北京北京市朝阳区", text(area, com.telmedex.i.R.id.tv_area));
		choose(area, com.telmedex.i.R.id.area_list1, "广东");
		choose(area, com.telmedex.i.R.id.area_list2, "广州市");
		// After a city is picked, the second list holds only that province's cities, so a district
		// name is not among them.
		assertEquals(-1, position((ListView) area.findViewById(com.telmedex.i.R.id.area_list2), "南山区"));
		// Picking again while the deeper lists show entries empties them.
		ListView districts = (ListView) area.findViewById(com.telmedex.i.R.id.area_list3);
		ShopServerRule.await(() -> position(districts, "天河区") >= 0);
		choose(area, com.telmedex.i.R.id.area_list1, "广东");
		// Dragging the emptied lists while the cities for the repeated pick are still on their way
		// must not break the screen.
		drag(area, com.telmedex.i.R.id.area_list2);
		drag(area, com.telmedex.i.R.id.area_list3);
		choose(area, com.telmedex.i.R.id.area_list2, "广州市");
		ShopServerRule.await(() -> position(districts, "天河区") >= 0);
		// Picking the same city again after its districts are shown tests the repeat pick at the
		// second level.
		choose(area, com.telmedex.i.R.id.area_list2, "广州市");
		drag(area, com.telmedex.i.R.id.area_list3);
		choose(area, com.telmedex.i.R.id.area_list3, "天河区");
		// Picking a district saves the area and closes the screen; the profile then shows
		// province, city and district joined together.
		ShopServerRule.await(area::isFinishing);
		profile.pause().resume();
		assertEquals("广东广州市天河区", text(screen, com.telmedex.i.R.id.tv_area));
	}

	@Test
	public void rowsWaitForTheUserWhenNoneIsStored() throws Exception {
		// Every stored USER row is deleted, so the profile has no local user and must wait for the
		// server.
		new Delete().from(com.braneza.ecmobile.protocol.USER.class).execute();
		// The row is tapped as soon as the screen is in front, before the server's reply is there.
		E2_UserInfoActivity screen = Robolectric.buildActivity(E2_UserInfoActivity.class).create().start().resume().get();
		screen.findViewById(com.telmedex.i.R.id.userinfo_nickname).performClick();
		// The username shows up once the reply has filled in the user that was missing.
		ShopServerRule.await(() -> "demo".equals(text(screen, com.telmedex.i.R.id.tv_username)));
	}

	@Test
	public void aRegionWithoutCitiesIsSavedAsItIs() throws Exception {
		Activity area = open(profile.get(), com.telmedex.i.R.id.userinfo_area, E2_UserInfoAreaActivity.class);
		// A first-level region with no cities is saved at once, with its own name as the address,
		// and the screen closes.
		choose(area, com.telmedex.i.R.id.area_list1, "台湾");
		ShopServerRule.await(area::isFinishing);
		assertEquals("台湾", demo.getString("address"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPictureIsScaledUploadedAndShown() throws Exception {
		E2_UserInfoActivity screen = profile.get();
		screen.findViewById(com.telmedex.i.R.id.userinfo_headimg).performClick();
		// This dialog button starts the content picker, as the next Intent shows.
		ShadowDialog.getLatestDialog().findViewById(com.telmedex.i.R.id.dialog_negative).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// An 800 x 400 blue PNG is written into the cache folder to stand as the picked file.
		Bitmap picture = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File file = new File(screen.getCacheDir(), "picked.png");
		try (FileOutputStream png = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		Uri uri = Uri.fromFile(file);
		// The picker's result is delivered with the file's URI, which starts the scaling and
		// upload.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		awaitToast("修改成功");
		String avatar = demo.getString("avatar");
		// The head photo is loaded from the saved avatar address followed by an underscore suffix.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView)
				screen.findViewById(com.telmedex.i.R.id.profile_head_photo)).startsWith(avatar + "_"));
		// The uploaded picture is read back from the avatar address the server now holds.
		try (InputStream in = new URL(avatar).openStream()) {
			Bitmap uploaded = BitmapFactory.decodeStream(in);
			// Robolectric hands the picker's picture on as a 100 x 100 one; the upload is a JPEG of it.
			assertTrue(uploaded.getWidth() <= 200 && uploaded.getHeight() <= 200);
		}
	}

	@Test
	public void aCapturedPhotoThatCannotBeWrittenIsNotUploaded() throws Exception {
		E2_UserInfoActivity screen = profile.get();
		String avatar = demo.optString("avatar");
		// Placing a plain file named cache where the photo folder belongs makes writing the photo
		// fail.
		new File(screen.getCacheDir(), "ECMobile").mkdirs();
		// A file where the photo's folder should be: the photo can't be written.
		new File(screen.getCacheDir(), "ECMobile/cache").createNewFile();
		// Request code 1 with a data bitmap extra is handed to onActivityResult directly, the same
		// way a captured photo would arrive.
		screen.onActivityResult(1, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		assertEquals("出错了，请重试", ShadowToast.getTextOfLatestToast());
		// After a second and a drained looper the toast is still the error, and the avatar is
		// unchanged, so no upload ran later.
		Thread.sleep(1000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("出错了，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(avatar, demo.optString("avatar"));
	}

	@Test
	public void phoneIsChangedWithACodeAndIdCardIsSent() throws Exception {
		ActivityController<E2_UserAuthActivity> authScreen = Robolectric.buildActivity(E2_UserAuthActivity.class).setup();
		Activity auth = authScreen.get();
		// The auth screen loads the shared config, whose service phone it shows.
		ShopServerRule.await(() -> ConfigModel.getInstance().config != null);
		assertEquals("400-800-8000", ConfigModel.getInstance().config.service_phone);

		Activity verify = open(auth, com.telmedex.i.R.id.auth_phone, E2_AuthPhoneActivity.class);
		assertEquals("13800000001", text(verify, com.telmedex.i.R.id.tv_phone));
		Activity phone = open(verify, com.telmedex.i.R.id.auth_changePhone, E2_ChangePhoneActivity.class);
		EditText number = (EditText) phone.findViewById(com.telmedex.i.R.id.login_name);
		EditText code = (EditText) phone.findViewById(com.telmedex.i.R.id.login_password);
		number.setText("13800000002");
		phone.findViewById(com.telmedex.i.R.id.bSendCheckCode).performClick();
		awaitToast("发送验证码成功");
		code.setText(shop.server.lastCode("13800000002"));
		phone.findViewById(com.telmedex.i.R.id.login_login).performClick();
		// The first number already belongs to another account, so the change is refused after a
		// valid code.
		awaitToast("该手机号已绑定其他帐号");

		number.setText("13900000009");
		// The toast record is cleared so that the next wait, for the same send-code toast, waits
		// for a new one and not the earlier one.
		ShadowToast.reset();
		phone.findViewById(com.telmedex.i.R.id.bSendCheckCode).performClick();
		awaitToast("发送验证码成功");
		code.setText(shop.server.lastCode("13900000009"));
		phone.findViewById(com.telmedex.i.R.id.login_login).performClick();
		awaitToast("修改成功");
		assertTrue(phone.isFinishing());
		// A successful change updates both the local userInfo preferences and the server's record.
		assertEquals("13900000009", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("phone", ""));
		assertEquals("13900000009", demo.getString("mobile_phone"));
		authScreen.pause().resume();
		assertEquals("13900000009", text(auth, com.telmedex.i.R.id.tv_phone));
		// The stored uid is still 1, so changing the phone keeps the same signed-in account.
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("uid", ""));

		Activity idcard = open(auth, com.telmedex.i.R.id.auth_idcard, E2_AuthIDCardActivity.class);
		((EditText) idcard.findViewById(com.telmedex.i.R.id.et_name)).setText("张三");
		((EditText) idcard.findViewById(com.telmedex.i.R.id.et_idcard)).setText("11010519491231");
		idcard.findViewById(com.telmedex.i.R.id.btn_submit).performClick();
		// The shorter number is refused on the device, without waiting for the server.
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		((EditText) idcard.findViewById(com.telmedex.i.R.id.et_idcard)).setText("11010519491231002X");
		idcard.findViewById(com.telmedex.i.R.id.btn_submit).performClick();
		awaitToast("认证成功");
		// The server's record now holds both the ID card number and the real name.
		assertEquals("11010519491231002X", demo.getString("id_card"));
		assertEquals("张三", demo.getString("real_name"));
	}
}
