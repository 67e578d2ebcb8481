/*
 * Runs the main screen under Robolectric and checks the home tab, its shortcuts, daily check-in,
 * tab switching, the cart badge and the profile tab. start() builds EcmobileMainActivity and waits
 * until the home list is filled; header() then reads the first adapter item after the ListView's
 * own header views. Shortcut and profile tests click a view and check which activity class was
 * started next. Sign-in state is changed through ShopServerRule and the server data through
 * shop.server.users. Some checks then need a new screen or a pause and resume before the change
 * shows.
 */
package com.braneza.ecmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.activity.ad.AD_ADListActivity;
import com.braneza.ecmobile.activity.hongbao.HB_MainActivity;
import com.braneza.ecmobile.fragment.B0_IndexNewFragment;
import com.braneza.ecmobile.fragment.D1_CategoryNewFragment;
import com.braneza.ecmobile.fragment.E0_ProfileFragment;
import com.braneza.ecmobile.protocol.USER;
import com.external.activeandroid.query.Select;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_MyCollectActivity;
import com.telmedex.i.activity.TELMEDEX_liulanrecordActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Starts the main screen and waits for the home data: the header and nine rows of goods. */
	private static EcmobileMainActivity start() throws InterruptedException {
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		ListView home = (ListView) main.findViewById(R.id.home_listview);
		// The count excludes ListView header and footer views; 10 is the home header item plus
		// nine goods rows.
		ShopServerRule.await(() -> home.getAdapter() != null && home.getAdapter().getCount() - home.getHeaderViewsCount() - home.getFooterViewsCount() == 10);
		return main;
	}

	private static View header(EcmobileMainActivity main) {
		ListView home = (ListView) main.findViewById(R.id.home_listview);
		// The first adapter position after the ListView's own header views is the home header
		// item.
		return home.getAdapter().getView(home.getHeaderViewsCount(), null, home);
	}

	private static String started(Activity activity) {
		// getNextStartedActivity consumes the recorded intent, so each call reports the next start
		// in order.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startsOnTheHomeTabWithTheServersGoods() throws Exception {
		EcmobileMainActivity main = start();
		View header = header(main);
		assertTrue(text(header, R.id.marquee).length() > 0);
		assertEquals("蓝牙耳机", text(header, R.id.good_cell_name_one));
		assertEquals(View.VISIBLE, header.findViewById(R.id.good_cell_three).getVisibility());
		ListView home = (ListView) main.findViewById(R.id.home_listview);
		// The item right after the home header is the first goods row.
		View row = home.getAdapter().getView(home.getHeaderViewsCount() + 1, null, home);
		assertTrue(text(row, R.id.good_item_price).startsWith("￥"));

		header.findViewById(R.id.hot_category_1).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		// The first hot category opens a product list whose filter JSON contains 165.
		assertTrue(list.getStringExtra("filter").contains("165"));
	}

	@Test
	public void shortcutsAskSignedOutUsersToSignInAndOpenTheirScreensSignedIn() throws Exception {
		EcmobileMainActivity main = start();
		// Signed out, the shortcut opens A0_SigninActivity instead of its screen and shows
		// no_login.
		header(main).findViewById(R.id.category).performClick();
		assertEquals(A0_SigninActivity.class.getName(), started(main));
		assertEquals(main.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
		// Resetting the toasts makes the check-in assertion depend on its own toast.
		ShadowToast.reset();
		header(main).findViewById(R.id.qiandao).performClick();
		assertEquals(A0_SigninActivity.class.getName(), started(main));
		assertEquals(main.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());

		shop.signIn("13800000001");
		// After signing in, a new main screen is started and its header is used for the signed-in
		// checks.
		main = start();
		View header = header(main);
		// Each pair is a shortcut view id and the activity class it must start.
		Object[][] shortcuts = { { R.id.category, AD_ADListActivity.class }, { R.id.exchange, B7_ExchangeListActivity.class },
				{ R.id.promote, B8_PromoteListActivity.class }, { R.id.hongbao, HB_MainActivity.class },
				{ R.id.sort, E9_AllyRankingListActivity.class }, { R.id.yaoqing, E9_DistributionActivity.class },
				{ R.id.qianbao, E3_MyWalletActivity.class } };
		for (Object[] shortcut : shortcuts) {
			header.findViewById((Integer) shortcut[0]).performClick();
			assertEquals(((Class<?>) shortcut[1]).getName(), started(main));
		}
		// The duiba shortcut starts its web screen only after a server reply, so the test waits
		// with peekNextStartedActivity, which leaves the intent in place for the next read.
		header.findViewById(R.id.duiba).performClick();
		// main was reassigned above and so cannot be captured by a lambda; the final copy can.
		EcmobileMainActivity screen = main;
		ShopServerRule.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent mall = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), mall.getComponent().getClassName());
		// The mall URL is the server's base URL plus "/duiba/mall&uid=1" for signed-in user 1.
		assertEquals(shop.server.baseUrl() + "/duiba/mall&uid=1", mall.getStringExtra("url"));
	}

	@Test
	public void checksInOnceADay() throws Exception {
		shop.signIn("13800000001");
		EcmobileMainActivity main = start();
		header(main).findViewById(R.id.qiandao).performClick();
		// The first check-in of the day earns 5 元宝; a second tap only reports that it already
		// happened.
		ShopServerRule.await(() -> "签到成功，获得5元宝".equals(ShadowToast.getTextOfLatestToast()));
		header(main).findViewById(R.id.qiandao).performClick();
		ShopServerRule.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		// After the check-ins, user 1's "records" array on the server holds 4 entries.
		assertEquals(4, shop.server.users.get("1").getJSONArray("records").length());
		assertNull(new Select().from(USER.class).where("USER_id = ?", "").executeSingle());
	}

	@Test
	public void tabsSwitchAndTheCartBadgeShowsTheCartsCount() throws Exception {
		shop.signIn("13800000001");
		// The cart is seeded before the screen exists, so the first load shows one line of
		// quantity 2.
		shop.server.users.get("1").put("cart", new JSONArray().put(new JSONObject().put("goods_id", "3169").put("goods_number", 2)));
		ActivityController<EcmobileMainActivity> controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
		EcmobileMainActivity main = controller.get();
		ShopServerRule.await(() -> main.findViewById(R.id.shopping_cart_num_bg).getVisibility() == View.VISIBLE);
		// The badge shows the quantity 2 of the seeded cart line.
		assertEquals("2", text(main.findViewById(R.id.tabs), R.id.shopping_cart_num));

		main.findViewById(R.id.tiv_ll_two).performClick();
		// Each tab puts a fragment under its own tag in the fragment manager, here "tab_two".
		ShopServerRule.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab_two") instanceof D1_CategoryNewFragment);
		main.findViewById(R.id.tiv_ll_cart).performClick();
		// The cart tab's total is looked up inside fragment_container and must start with 共2件.
		ShopServerRule.await(() -> main.findViewById(R.id.cart_total) != null && text(main.findViewById(R.id.fragment_container), R.id.cart_total).startsWith("共2件"));
		ListView cart = (ListView) main.findViewById(R.id.cart_list);
		// Each cart row is a single TextView, reading name then "  ×" and the quantity.
		assertTrue(((TextView) cart.getAdapter().getView(0, null, cart)).getText().toString().startsWith("蓝牙耳机  ×2"));

		main.findViewById(R.id.tiv_ll_home).performClick();
		ShopServerRule.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab_one") instanceof B0_IndexNewFragment);

		shop.server.users.get("1").put("cart", new JSONArray());
		// Pausing and resuming makes the screen refetch the cart, and an empty server cart hides
		// the badge.
		controller.pause().resume();
		ShopServerRule.await(() -> main.findViewById(R.id.shopping_cart_num_bg).getVisibility() == View.GONE);
	}

	@Test
	public void profileTabSignsInAndComesBackThenOpensEachEntry() throws Exception {
		ActivityController<EcmobileMainActivity> controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
		EcmobileMainActivity main = controller.get();
		main.findViewById(R.id.tiv_ll_three).performClick();
		// Signed out, the profile tab shows profile_signin and keeps its entries gone.
		ShopServerRule.await(() -> main.findViewById(R.id.profile_signin) != null);
		assertEquals(View.GONE, main.findViewById(R.id.profile_entries).getVisibility());
		main.findViewById(R.id.profile_signin).performClick();
		// The sign-in screen is started for a result, and this record is what receiveResult
		// answers below.
		org.robolectric.shadows.ShadowActivity.IntentForResult signin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(A0_SigninActivity.class.getName(), signin.intent.getComponent().getClassName());

		// The screen is paused while the user signs in and the result arrives with login=true; on
		// resume the profile shows the entries and the server's name 小视.
		controller.pause();
		shop.signIn("13800000001");
		shadowOf(main).receiveResult(signin.intent, Activity.RESULT_OK, new Intent().putExtra("login", true));
		controller.resume();
		ShopServerRule.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab_three") instanceof E0_ProfileFragment
				&& main.findViewById(R.id.profile_entries) != null
				&& main.findViewById(R.id.profile_entries).getVisibility() == View.VISIBLE
				&& "小视".equals(text(main.findViewById(R.id.fragment_container), R.id.profile_name)));

		// Each pair is a profile entry id and the activity class its click must start.
		Object[][] entries = { { R.id.profile_userinfo, E2_UserInfoActivity.class }, { R.id.profile_auth, E2_UserAuthActivity.class },
				{ R.id.profile_wallet, E3_MyWalletActivity.class }, { R.id.profile_recharge, E1_YBRechargeActivity.class },
				{ R.id.profile_goods_record, E7_GoodsRecordListActivity.class }, { R.id.profile_message, E8_MessageListActivity.class },
				{ R.id.profile_collect, TELMEDEX_MyCollectActivity.class }, { R.id.profile_history, TELMEDEX_liulanrecordActivity.class }, { R.id.profile_shipped, E4_OrderListActivity.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
			if (entry[1] == E4_OrderListActivity.class) {
				// The shipped entry opens the order list with flag "shipped".
				assertEquals("shipped", intent.getStringExtra("flag"));
			}
			if (entry[1] == E3_MyWalletActivity.class) {
				// The wallet entry passes the user's integral as the string "25".
				assertEquals("25", intent.getStringExtra("integral"));
			}
		}
	}
}
