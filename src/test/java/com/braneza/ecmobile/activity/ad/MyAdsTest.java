/*
 * Drives the favourites, viewing-history, push-message and twin ad-list screens under Robolectric
 * against the fake shop server held by ShopServerRule, with a user signed in before each test.
 * Saved ad lists are written straight into shared preferences by keep and read back by kept, so
 * each test can check both what a screen shows and what it stores. Rows are inspected by asking a
 * list's adapter for a fresh row view, and started screens are caught with awaitChild or the
 * activity shadow. Server-backed lists fill asynchronously, so their counts are polled with
 * ShopServerRule.await before they are read.
 */
package com.braneza.ecmobile.activity.ad;

import static com.braneza.ecmobile.activity.ad.AdsTest.awaitChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.activity.E8_MessageListActivity;
import com.braneza.ecmobile.fragment.VisualGainActivity;
import com.braneza.ecmobile.fragment.VisualGainFragment;
import com.braneza.ecmobile.protocol.PushMessage;
import com.external.activeandroid.query.Select;
import com.rennozo.zxing.CaptureActivity;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_MyCollectActivity;
import com.telmedex.i.activity.TELMEDEX_liulanrecordActivity;
import com.telmedex.i.activity.TELMEDEX_videoActivity;
import com.telmedex.i.activity.TELMEDEX_web_LinkActivity;
import com.telmedex.i.activity.TELMEDEX_web_textImgActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * My favourites, my viewing history, the push messages and the twin ad lists, signed in as the
 * demo user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAdsTest {
	/**
	 * Gives each test its own fake shop server, whose ads and users the tests read and change
	 * directly.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@Before
	public void signIn() throws Exception {
		// Every test here reads or writes preference keys ending in this phone number, so the
		// sign-in must run first.
		shop.signIn("13800000001");
	}

	/** Keeps the ads of the given ids, as the list shows them, under a key of the user's. */
	private void keep(String prefs, String key, String... idsAndDates) throws Exception {
		JSONArray kept = new JSONArray();
		// Steps by two over id and date pairs, so the argument count must be even or the read at i
		// + 1 runs past the end; ids with no server ad are skipped, and the stored order follows
		// the arguments.
		for (int i = 0; i < idsAndDates.length; i += 2) {
			for (JSONObject ad : shop.server.ads) {
				if (ad.getString("id").equals(idsAndDates[i])) {
					// Parsing the ad's text makes a separate object, so adding the date leaves the
					// server's own copy untouched.
					kept.put(new JSONObject(ad.toString()).put("date", idsAndDates[i + 1]));
				}
			}
		}
		// commit writes synchronously, so a screen built right after this call sees the seeded
		// list.
		RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
				.putString(key, kept.toString()).commit();
	}

	private static String kept(String prefs, String key) {
		// Falls back to the text of an empty array when nothing is stored, so callers can always
		// parse the result.
		return RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, "[]");
	}

	private static String title(ListView list, int position) {
		// Builds a new row view with nothing to reuse, so the title comes from the adapter's data
		// for that position rather than from a row on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
	}

	private static void choose(ListView list, int position) {
		// Clicks the checkbox on a freshly built row; the choice only counts if the adapter keeps
		// it apart from the view, which the delete steps below rely on.
		list.getAdapter().getView(position, null, list).findViewById(R.id.cb_checkBox).performClick();
	}

	@Test
	public void favouritesListMyAdsAndGoodsOpenThemAndEditDeletesTheChosenInEachTab() throws Exception {
		// Two favourite ads with empty dates; the ads tab is expected to list them in this order.
		keep("Collect", "Collect_data_13800000001", "101", "", "107", "");
		// Server user "1" is the signed-in account here, given two favourite goods that the second
		// tab loads from the server.
		shop.server.users.get("1").put("collect", new JSONArray().put("3169").put("3170"));
		TELMEDEX_MyCollectActivity screen = Robolectric.buildActivity(TELMEDEX_MyCollectActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.mypager);
		TELMEDEX_MyCollectActivity.SectionsPagerAdapter pages = (TELMEDEX_MyCollectActivity.SectionsPagerAdapter) pager.getAdapter();
		// Both tabs' fragments are taken from the pager adapter, so their lists can be driven
		// without swiping.
		ListView ads = (ListView) pages.getItem(0).getView().findViewById(R.id.lv_record);
		ListView goods = (ListView) pages.getItem(1).getView().findViewById(R.id.lv_record);
		assertEquals("新品手机上市", title(ads, 0));
		assertEquals("宣传短片", title(ads, 1));

		// An article ad opens the text-and-image screen marked as coming from a saved list, while
		// the video ad opens the video screen with the ad passed as JSON.
		ads.performItemClick(null, 0, 0);
		Intent opened = awaitChild(screen);
		assertEquals(TELMEDEX_web_textImgActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("isHistory", false));
		ads.performItemClick(null, 1, 1);
		opened = awaitChild(screen);
		assertEquals(TELMEDEX_videoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("宣传短片", new JSONObject(opened.getStringExtra("Detail")).getString("title"));

		// the newest favourite goods first; a tap opens the goods
		ShopServerRule.await(() -> goods.getAdapter().getCount() == 2);
		assertEquals("充电宝", title(goods, 0));
		goods.performItemClick(null, 1, 1);
		// Position 1 holds 3169, the first id on the server, which confirms that the server's
		// order is reversed.
		assertEquals("3169", shadowOf(screen).getNextStartedActivity().getStringExtra("good_id"));

		// The first tap switches both tabs into choosing mode and relabels the button as delete;
		// the second tap deletes the chosen rows in both tabs at once.
		screen.findViewById(R.id.btn_bianji).performClick();
		assertEquals("删除", ((TextView) screen.findViewById(R.id.btn_bianji)).getText().toString());
		choose(ads, 0);
		choose(goods, 0);
		screen.findViewById(R.id.btn_bianji).performClick();
		assertEquals(1, ads.getAdapter().getCount());
		assertEquals("宣传短片", title(ads, 0));
		// The deleted ad is also removed from the stored favourites, which leaves only 107.
		assertEquals("107", new JSONArray(kept("Collect", "Collect_data_13800000001")).getJSONObject(0).getString("id"));
		assertEquals(1, goods.getAdapter().getCount());
		assertEquals("蓝牙耳机", title(goods, 0));
		// The goods deletion reaches the server asynchronously, so its collect list is polled
		// until one id remains.
		ShopServerRule.await(() -> shop.server.users.get("1").optJSONArray("collect").length() == 1);
		assertEquals("3169", shop.server.users.get("1").getJSONArray("collect").getString(0));
	}

	@Test
	public void historyListsNewestFirstDeletesTheChosenAndReopensAnAd() throws Exception {
		// The dates are given out of order, so sorting by date can be told apart from insertion
		// order: 106 is newest, then 107, then 101.
		keep("Record", "Record_data_13800000001", "101", "2024-05-01 10:00:00", "106", "2024-05-03 10:00:00",
				"107", "2024-05-02 10:00:00");
		TELMEDEX_liulanrecordActivity screen = Robolectric.buildActivity(TELMEDEX_liulanrecordActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_record);
		assertEquals("品牌官网", title(list, 0));
		assertEquals("宣传短片", title(list, 1));
		assertEquals("新品手机上市", title(list, 2));

		// Enters choosing mode; row 1 (107) is then chosen through its own view.
		screen.findViewById(R.id.btn_bianji).performClick();
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.cb_checkBox).performClick();
		// The row's view, reused for another row, shows that row's choice.
		assertFalse(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.cb_checkBox)).isChecked());
		// Deleting removes 107, so 101 moves up to position 1 and the stored history shrinks from
		// three entries to two.
		screen.findViewById(R.id.btn_bianji).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新品手机上市", title(list, 1));
		assertEquals(2, new JSONArray(kept("Record", "Record_data_13800000001")).length());

		// Position 0 is now 106, a link ad, which opens the web-link screen with its url inside
		// the ad JSON.
		list.performItemClick(null, 0, 0);
		Intent opened = awaitChild(screen);
		assertEquals(TELMEDEX_web_LinkActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://ads.example/106", new JSONObject(opened.getStringExtra("Detail")).getString("ad_url"));
	}

	/**
	 * Delivers a notification-received broadcast in the app's category, as the push service would,
	 * carrying the title, the alert text and the extra JSON.
	 */
	private static void push(String title, String alert, String extra) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.addCategory("com.telmedex.i").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
				.putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Runs the queued main-thread work, so the receiver has handled the broadcast before the
		// helper returns.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void deliveredPushesAreListedNewestFirstOpenTheirAdAndClearEmptiesTheList() throws Exception {
		push("新广告", "品牌官网上线了", "{\"parameter\":\"106\"}");
		// Keeps the two deliveries more than a second apart, so the second is strictly later when
		// the list orders them newest first.
		Thread.sleep(1100);
		// The parameter field names ad 107, which a tap on this message opens.
		push("新视频", "宣传短片上线了", "{\"parameter\":\"107\",\"adid\":\"7\",\"pid\":\"1\"}");
		E8_MessageListActivity screen = Robolectric.buildActivity(E8_MessageListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.record_list);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("新视频", ((TextView) newest.findViewById(R.id.message_title)).getText().toString());
		assertEquals("宣传短片上线了", ((TextView) newest.findViewById(R.id.message_content)).getText().toString());

		// Tapping the row view opens the ad named in the push extra, passed on as AD_Data JSON.
		newest.performClick();
		Intent opened = awaitChild(screen);
		assertEquals(TELMEDEX_videoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("107", new JSONObject(opened.getStringExtra("AD_Data")).getString("id"));

		// Clearing empties both the screen and the stored PushMessage rows, and the empty-state
		// view replaces the list.
		screen.findViewById(R.id.record_clean).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.null_pager).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, new Select().from(PushMessage.class).execute().size());
		screen.findViewById(R.id.record_back).performClick();
	}

	/** Loads the second page through the list's footer and taps the ad at index. */
	private static void pageAndTap(ListView list, int index) throws Exception {
		// The first page shows 12 positions with the load-more footer last, at 11; the second page
		// adds two more, making 14.
		ShopServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		list.getAdapter().getView(11, null, list).performClick();
		ShopServerRule.await(() -> list.getAdapter().getCount() == 14);
		// Item positions run one past index, so index 11 taps position 12, which only exists once
		// the second page has loaded.
		list.performItemClick(null, index + 1, index + 1);
	}

	@Test
	public void twinAdListsFillPageOpenAdsIntoTheHistoryAndTheFragmentScans() throws Exception {
		VisualGainActivity activity = Robolectric.buildActivity(VisualGainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.sz_listview);
		// Ad 11 of the activity's list is a link ad, so it opens the web-link screen.
		pageAndTap(list, 11);
		Intent opened = awaitChild(activity);
		assertEquals(TELMEDEX_web_LinkActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("家居好物", new JSONObject(opened.getStringExtra("AD_Data")).getString("title"));
		activity.findViewById(R.id.top_view_back).performClick();
		// Left with the system's back key, the screen gets no more events.
		ActivityController<VisualGainActivity> left = Robolectric.buildActivity(VisualGainActivity.class).setup();
		left.get().onBackPressed();
		// Drives the rest of the lifecycle, so the check below sees the state after destroy.
		left.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(left.get()));

		// The fragment is hosted by a plain FragmentActivity, so it is tested apart from
		// VisualGainActivity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VisualGainFragment fragment = new VisualGainFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the pending commit at once, so the fragment's view exists on the next line.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView fragmentList = (ListView) fragment.getView().findViewById(R.id.sz_listview);
		pageAndTap(fragmentList, 6);
		opened = awaitChild(host);
		assertEquals(TELMEDEX_videoActivity.class.getName(), opened.getComponent().getClassName());
		// Both taps were recorded in the viewing history, with the fragment's later tap first.
		JSONArray history = new JSONArray(kept("Record", "Record_data_13800000001"));
		assertEquals("112", history.getJSONObject(0).getString("id"));
		assertEquals("107", history.getJSONObject(1).getString("id"));

		// Inside the fragment, the top-left control starts the scanning screen instead of going
		// back.
		fragment.getView().findViewById(R.id.top_view_back).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
