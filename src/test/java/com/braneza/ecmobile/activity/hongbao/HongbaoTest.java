/*
 * Exercises the red-packet flows against the fake shop server: claiming by an eight-digit
 * passphrase, the coin balance that grows, sending within or beyond the coins, the received and
 * sent tabs, a packet's claim list and the help topics. Each test signs in by phone number, builds
 * a screen under Robolectric and acts through view clicks. Server replies arrive asynchronously,
 * so toasts, started screens and list rows are polled with ShopServerRule.await. A screen started
 * by a tap is then built from the captured intent to check what it shows.
 */
package com.braneza.ecmobile.activity.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.activity.HelpWebActivity;
import com.braneza.ecmobile.model.HongbaoModel;
import com.telmedex.i.R;

import java.security.KeyPairGenerator;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HongbaoTest {
	/**
	 * A fresh fake server per test, so claims and balances from one test do not carry into
	 * another.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Types the passphrase and taps the claim button; the result shows up later as either a toast
	 * or a started screen.
	 */
	private static void claim(HB_MainActivity main, String kouling) {
		((EditText) main.findViewById(R.id.password)).setText(kouling);
		main.findViewById(R.id.button_get).performClick();
	}

	private static void awaitToast(String text) throws InterruptedException {
		// Polls until the most recent toast has exactly this text.
		ShopServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent awaitStarted(Activity activity) throws InterruptedException {
		// Peeks first so that waiting leaves the intent in place, then takes it, so each call
		// consumes one started screen.
		ShopServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The list's rows without the list widget's header, footer and the screen's own head. */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String rowText(ListView list, int row, int id) {
		// Asks the wrapped adapter, so row 0 is the first data row whatever header views sit above
		// it.
		View view = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void loadMore(ListView list) {
		// Clicks the outer adapter's last position, the footer that loads the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	@Test
	public void claimsByPassphraseAndTheCoinsGrow() throws Exception {
		shop.signIn("13800000001");
		ActivityController<HB_MainActivity> controller = Robolectric.buildActivity(HB_MainActivity.class).setup();
		HB_MainActivity main = controller.get();
		// A wrong passphrase only shows a toast and starts nothing.
		claim(main, "00000000");
		awaitToast("红包口令不正确");
		assertNull(shadowOf(main).getNextStartedActivity());

		claim(main, "88888888");
		Intent intent = awaitStarted(main);
		assertEquals(HB_GetInfoActivity.class.getName(), intent.getComponent().getClassName());
		// The claimed amount comes from the server reply and is reused in the balance check below.
		int amount = new JSONObject(intent.getStringExtra("hongbao")).getInt("get_bouns");
		HB_GetInfoActivity info = Robolectric.buildActivity(HB_GetInfoActivity.class, intent).setup().get();
		assertEquals(String.valueOf(amount), text(info, R.id.yuanbao));
		// The info screen shows the claimed amount and the sender's name taken from the hongbao
		// extra.
		assertEquals("新人的红包", text(info, R.id.username));

		claim(main, "66666666");
		intent = awaitStarted(main);
		assertEquals(HB_GetEnterpriseActivity.class.getName(), intent.getComponent().getClassName());
		HB_GetEnterpriseActivity enterprise = Robolectric.buildActivity(HB_GetEnterpriseActivity.class, intent).setup().get();
		// This passphrase belongs to a company packet, which opens a different screen and shows a
		// fixed 5.
		assertEquals("5", text(enterprise, R.id.yuanbao));
		assertEquals("视赚商城", text(enterprise, R.id.username));

		// Pausing and resuming the main screen makes it fetch the user again, which updates the
		// balance that HB_SendActivity reads.
		controller.pause().resume();
		// The balance starts at 25 and gains both claims; for example, a claimed amount of 3 gives
		// 33.
		ShopServerRule.await(() -> String.valueOf(25 + amount + 5).equals(HB_SendActivity.userInfo().integral));
		HB_SendActivity send = Robolectric.buildActivity(HB_SendActivity.class).setup().get();
		assertEquals("您的元宝余额：" + (25 + amount + 5) + "个", text(send, R.id.user_integral));
	}

	@Test
	public void aPacketIsClaimedOncePerUserAndRunsOut() throws Exception {
		shop.signIn("13800000001");
		HB_MainActivity main = Robolectric.buildActivity(HB_MainActivity.class).setup().get();
		claim(main, "12345678");
		// The first claim succeeds, and the same user's repeat claim is refused.
		awaitStarted(main);
		claim(main, "12345678");
		awaitToast("您已经领过这个红包了");

		// A second user is refused because the packet has run out.
		shop.signIn("13800000009");
		main = Robolectric.buildActivity(HB_MainActivity.class).setup().get();
		claim(main, "12345678");
		awaitToast("红包已经领完了");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void vip5SendsWithinTheCoinsAndIsAskedToPayBeyondThem() throws Exception {
		shop.signIn("13800000002");
		HB_MainActivity main = Robolectric.buildActivity(HB_MainActivity.class).setup().get();
		// User 13800000002 is not VIP5, so sending is refused with a toast before any screen
		// opens.
		main.findViewById(R.id.buttonSend).performClick();
		assertEquals("VIP5用户才可以发红包哦，快升级VIP5吧", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// a merchant account, so that the payment is asked for
		Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		// Payment settings in the app's meta-data make the send screen ask for a payment when the
		// coins do not cover the amount.
		meta.putString("ALIPAY_PARTNER", "2088000000000000");
		meta.putString("ALIPAY_SELLER", "shop@example.com");
		// A fresh RSA key is generated and stored as unwrapped Base64 for the payment meta-data.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		meta.putString("ALIPAY_RSA_PRIVATE", Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP));

		shop.signIn("13800000001");
		main = Robolectric.buildActivity(HB_MainActivity.class).setup().get();
		main.findViewById(R.id.buttonSend).performClick();
		Intent intent = awaitStarted(main);
		HB_SendActivity send = Robolectric.buildActivity(HB_SendActivity.class, intent).setup().get();
		assertEquals("您的元宝余额：25个", text(send, R.id.user_integral));
		// Switches to an amount per packet.
		send.findViewById(R.id.changeType).performClick();
		assertEquals("单个金额", text(send, R.id.hb_money_txt));
		((EditText) send.findViewById(R.id.hb_num)).setText("3");
		((EditText) send.findViewById(R.id.hb_money)).setText("10");
		// Three packets of 10 need 30 coins; all 25 available coins are spent and the remaining 5
		// are charged as 0.05.
		assertEquals("25", text(send, R.id.pay_integral));
		assertEquals("0.05", text(send, R.id.pay_money));
		send.findViewById(R.id.send).performClick();
		// The payment cannot complete under test, so a failure toast appears and the send screen
		// stays open.
		awaitToast("支付失败");
		assertFalse(send.isFinishing());

		// Switches back to a total amount: 10 across two packets fits within the 25 coins, so the
		// payment row is hidden.
		send.findViewById(R.id.changeType).performClick();
		assertEquals("总金额", text(send, R.id.hb_money_txt));
		((EditText) send.findViewById(R.id.hb_num)).setText("2");
		((EditText) send.findViewById(R.id.hb_money)).setText("10");
		((EditText) send.findViewById(R.id.hb_info)).setText("周末快乐");
		assertEquals("10", text(send, R.id.pay_integral));
		assertEquals(View.GONE, send.findViewById(R.id.ll_money).getVisibility());
		send.findViewById(R.id.send).performClick();
		// A send paid fully in coins goes straight to the result screen.
		intent = awaitStarted(send);
		HB_SendResultActivity result = Robolectric.buildActivity(HB_SendResultActivity.class, intent).setup().get();
		// The new packet gets an eight-digit passphrase.
		assertTrue(text(result, R.id.password).matches("\\d{8}"));
		assertEquals("小视", text(result, R.id.username));

	}

	@Test
	public void myPacketsShowTheReceivedAndSentTabsAndOpenTheirDetails() throws Exception {
		shop.signIn("13800000001");
		HongbaoModel model = new HongbaoModel(RuntimeEnvironment.getApplication());
		// Claims and sends through the model directly, so that both tabs have a row; the model's
		// fields receive the replies.
		model.get("88888888");
		model.send("fixed", "2", "5", "周末快乐", "1");
		// Waits until both replies have been stored on the model.
		ShopServerRule.await(() -> model.get != null && model.kouling != null);

		HB_MyListActivity list = Robolectric.buildActivity(HB_MyListActivity.class).setup().get();
		ListView[] tabs = new ListView[2];
		// The pager builds its pages lazily, so the lists are looked up again on every poll until
		// both have rows.
		ShopServerRule.await(() -> {
			for (int i = 0; i < 2; i++) {
				View page = ((android.support.v4.view.ViewPager) list.findViewById(R.id.pager)).getChildAt(i);
				tabs[i] = page == null ? null : (ListView) page.findViewById(R.id.trade_list);
			}
			return tabs[1] != null && tabs[0].getAdapter() != null && tabs[1].getAdapter() != null
					&& tabs[0].getAdapter().getCount() > 0 && tabs[1].getAdapter().getCount() > 0;
		});
		// The totals sit in the list's parent page, beside the list.
		View received = (View) tabs[0].getParent();
		assertEquals("1", ((TextView) received.findViewById(R.id.hb_total_num)).getText().toString());
		// The received total equals the amount of the single claim.
		assertEquals(model.get.get_bouns, ((TextView) received.findViewById(R.id.hb_total_money)).getText().toString());
		assertEquals("恭喜发财，大吉大利！", rowText(tabs[0], 0, R.id.tv_name));
		assertEquals("来自新人 " + model.get.datetime, rowText(tabs[0], 0, R.id.tv_date));
		View sent = (View) tabs[1].getParent();
		// The sent total of 10 comes from the send made above.
		assertEquals("10", ((TextView) sent.findViewById(R.id.hb_total_money)).getText().toString());
		assertEquals("周末快乐", rowText(tabs[1], 0, R.id.tv_name));
		// Nobody has claimed the new packet yet, so it is shown as not fully claimed.
		assertEquals("未领完", rowText(tabs[1], 0, R.id.tv_state));

		((HeaderViewListAdapter) tabs[1].getAdapter()).getWrappedAdapter().getView(0, null, tabs[1])
				.findViewById(R.id.layout).performClick();
		// The click on the row's layout starts the send-details screen without waiting on the
		// server.
		Intent intent = shadowOf(list).getNextStartedActivity();
		HB_SendInfoActivity info = Robolectric.buildActivity(HB_SendInfoActivity.class, intent).setup().get();
		assertEquals(model.kouling, text(info, R.id.kouling));
		// The claimed count loads asynchronously; 0 of 2 matches the packet count of the send
		// above.
		ShopServerRule.await(() -> text(info, R.id.bouns_total).startsWith("已领取0/2个"));
		info.findViewById(R.id.toKoulingShare).performClick();
		// The share control passes the passphrase on to the next screen.
		assertEquals(model.kouling, shadowOf(info).getNextStartedActivity().getStringExtra("kouling"));
	}

	@Test
	public void packetDetailsListWhoClaimedItPaged() throws Exception {
		shop.signIn("13800000001");
		HongbaoModel model = new HongbaoModel(RuntimeEnvironment.getApplication());
		model.get("88888888");
		ShopServerRule.await(() -> model.get != null);
		// The details screen is given the claimed packet as JSON, as the claim flow would pass it.
		Intent intent = new Intent().putExtra("hongbao", model.get.toJson().toString());
		HB_GetInfoActivity info = Robolectric.buildActivity(HB_GetInfoActivity.class, intent).setup().get();
		ListView list = (ListView) info.findViewById(R.id.getinfo_list);
		// The first page lists 10 claimants.
		ShopServerRule.await(() -> rows(list) == 10);
		// The packet has 13 of 20 claimed, and the total adds this user's amount to the others'
		// 60; for example, a claim of 4 reads 64/200.
		assertEquals("已领取13/20个，共" + (60 + Integer.parseInt(model.get.get_bouns)) + "/200元宝", text(info, R.id.bouns_total));
		// The current user's claim is listed first.
		assertEquals("小视", rowText(list, 0, R.id.tv_name));
		assertEquals(model.get.get_bouns + "元宝", rowText(list, 0, R.id.tv_num));
		assertEquals("视赚用户", rowText(list, 1, R.id.tv_name));
		// The footer loads the remaining three claimants.
		loadMore(list);
		ShopServerRule.await(() -> rows(list) == 13);
		assertEquals("2026-11-10 10:01:00", rowText(list, 12, R.id.tv_date));
	}

	@Test
	public void eachHelpTopicOpensItsPage() throws Exception {
		HB_MainActivity main = Robolectric.buildActivity(HB_MainActivity.class).setup().get();
		main.findViewById(R.id.hb_rule).performClick();
		HB_HelpActivity help = Robolectric.buildActivity(HB_HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The six topic views map in order to the help page ids 70 to 75.
		int[] topics = { R.id.hb_help_70, R.id.hb_help_71, R.id.hb_help_72, R.id.hb_help_73, R.id.hb_help_74, R.id.hb_help_75 };
		for (int i = 0; i < topics.length; i++) {
			help.findViewById(topics[i]).performClick();
			Intent intent = shadowOf(help).getNextStartedActivity();
			assertEquals(HelpWebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(70 + i, intent.getIntExtra("id", 0));
			assertEquals("红包规则", intent.getStringExtra("title"));
		}
	}
}
