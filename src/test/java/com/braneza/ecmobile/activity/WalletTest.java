/*
 * Drives the shop's wallet, coupon, coin-card, recharge and order screens under Robolectric, with
 * a ShopServerRule whose signIn runs before each test. Each test builds an activity and waits with
 * ShopServerRule.await until a reply has filled its views. It then clicks views and checks
 * TextViews, list rows, toasts and the intents that were started. List checks go through rows,
 * which counts data rows without headers and footers, and through the text helpers, which read a
 * view on screen or a freshly built list row. Payment tests first write merchant meta-data and a
 * generated key, then run AlixPayActivity, which reports fail here.
 */
package com.braneza.ecmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.protocol.ORDER_INFO;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_MyWalletActivity;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@Before
	public void signIn() throws Exception {
		// Every test runs as this user. The 25.00 balance and 25 coins asserted below are this
		// user's figures on the shop server.
		shop.signIn("13800000001");
	}

	private static String text(Activity activity, int id) {
		// The cast fails with ClassCastException if the id names a view that isn't a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// The adapter's count includes header and footer views, so an adapter of 3 with one footer
		// gives 2 rows. A missing adapter counts as 0, so await can poll this before the first
		// reply has set an adapter.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void walletShowsBalancesAndOpensMoneyCoinsAndCoupons() throws Exception {
		E3_MyWalletActivity wallet = Robolectric.buildActivity(E3_MyWalletActivity.class).setup().get();
		// Waiting on the coupon count lets the wallet's reply land. The other three fields are
		// asserted right after it without their own wait.
		ShopServerRule.await(() -> "1个".equals(text(wallet, R.id.tv_bonus)));
		assertEquals("25.00元", text(wallet, R.id.tv_money));
		assertEquals("25元宝", text(wallet, R.id.tv_integral));
		assertEquals("120经验", text(wallet, R.id.tv_experience));

		wallet.findViewById(R.id.wallet_money).performClick();
		// getNextStartedActivity takes the intents in the order they were started, so each click
		// here is followed by exactly one read.
		Intent money = shadowOf(wallet).getNextStartedActivity();
		E3_MyMoneyActivity moneyScreen = Robolectric.buildActivity(E3_MyMoneyActivity.class, money).setup().get();
		// The balance is asserted without a wait, but the record list is waited for.
		assertEquals("25.00元", text(moneyScreen, R.id.tv_money));
		ShopServerRule.await(() -> rows((ListView) moneyScreen.findViewById(R.id.lv_record)) == 1);

		wallet.findViewById(R.id.wallet_integral).performClick();
		Intent coins = shadowOf(wallet).getNextStartedActivity();
		assertEquals(E3_MyIntegralActivity.class.getName(), coins.getComponent().getClassName());
		// The coin screen gets the coin balance as the string extra YB, which is the number in
		// tv_integral without its unit.
		assertEquals("25", coins.getStringExtra("YB"));
		wallet.findViewById(R.id.wallet_bonus).performClick();
		assertEquals(E3_MyBonusActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsAndAddsCoupons() throws Exception {
		E3_MyBonusActivity bonus = Robolectric.buildActivity(E3_MyBonusActivity.class).setup().get();
		ListView list = (ListView) bonus.findViewById(R.id.mybouns_list);
		// The user starts with one coupon, so adding a coupon below should make two rows.
		ShopServerRule.await(() -> rows(list) == 1);

		bonus.findViewById(R.id.top_right_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The serial box is the first child of the dialog's content group, so reordering that
		// layout breaks this lookup.
		EditText serial = (EditText) ((ViewGroup) dialog.findViewById(R.id.dialog_content)).getChildAt(0);
		serial.setText("SHORT");
		dialog.findViewById(R.id.dialog_positive).performClick();
		// A serial this short is refused before any request is sent, so the toast is checked at
		// once without a wait.
		assertEquals("优惠券序列号格式不正确", ShadowToast.getTextOfLatestToast());
		serial.setText("UNKNOWN0001");
		dialog.findViewById(R.id.dialog_positive).performClick();
		// A well-formed serial that the server doesn't know is refused. The dialog stays open for
		// another try.
		ShopServerRule.await(() -> "优惠券序列号不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		serial.setText("FULLCUT0001");
		dialog.findViewById(R.id.dialog_positive).performClick();
		// A known serial adds the second row, shows the success toast and closes the dialog.
		ShopServerRule.await(() -> rows(list) == 2);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void redeemsACoinCardOnce() throws Exception {
		E1_YBCardBindActivity bind = Robolectric.buildActivity(E1_YBCardBindActivity.class).setup().get();
		type(bind, R.id.yb_card_no, "YB0000000001");
		type(bind, R.id.yb_card_pass, "000000");
		bind.findViewById(R.id.add_address_add).performClick();
		ShopServerRule.await(() -> "元宝卡卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves the bind screen open.
		assertFalse(bind.isFinishing());

		type(bind, R.id.yb_card_pass, "823641");
		bind.findViewById(R.id.add_address_add).performClick();
		ShopServerRule.await(bind::isFinishing);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

		// The YB extra of 25 is the balance from before the redemption. Waiting for 525 shows that
		// the screen takes the server's 25 + 500 instead.
		Intent coins = new Intent().putExtra("YB", "25").putExtra("experience", "120");
		E3_MyIntegralActivity integral = Robolectric.buildActivity(E3_MyIntegralActivity.class, coins).setup().get();
		ShopServerRule.await(() -> text(integral, R.id.tv_yuanbao).startsWith("525"));
		ListView records = (ListView) integral.findViewById(R.id.lv_record);
		// There are four records. The card redemption of +500 comes first and a -10 entry comes
		// second.
		assertEquals(4, rows(records));
		assertEquals("元宝卡充值", text(records, 0, R.id.tv_dece));
		assertEquals("+500元宝", text(records, 0, R.id.tv_point));
		assertEquals("-10元宝", text(records, 1, R.id.tv_point));

		E1_YBCardBindActivity again = Robolectric.buildActivity(E1_YBCardBindActivity.class).setup().get();
		type(again, R.id.yb_card_no, "YB0000000001");
		type(again, R.id.yb_card_pass, "823641");
		again.findViewById(R.id.add_address_add).performClick();
		// Redeeming the same card number again is refused.
		ShopServerRule.await(() -> "该元宝卡已使用".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Gives the app merchant settings of the test's own, as a configured shop would have. */
	private static void merchantSettings() throws Exception {
		// A new 1024-bit RSA pair is made on each call. Only the private key is stored, as Base64
		// text of its PKCS#8 encoding.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// This writes into the package info that Robolectric keeps for the app, so the app reads
		// these keys back as its application meta-data.
		Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		metaData.putString("ALIPAY_PARTNER", "2088000000000000");
		metaData.putString("ALIPAY_SELLER", "seller@example.com");
		metaData.putString("ALIPAY_RSA_PRIVATE", Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
	}

	/** Runs AlixPayActivity on the intent and returns its pay_result. */
	private static String pay(Intent intent) throws Exception {
		AlixPayActivity pay = Robolectric.buildActivity(AlixPayActivity.class, intent).setup().get();
		// Waits for the pay screen to finish, then reads the pay_result extra from the result
		// intent it set.
		ShopServerRule.await(pay::isFinishing);
		return shadowOf(pay).getResultIntent().getStringExtra("pay_result");
	}

	@Test
	public void rechargeShowsThePriceAndPaysWithAlipayUnpaid() throws Exception {
		merchantSettings();
		E1_YBRechargeActivity recharge = Robolectric.buildActivity(E1_YBRechargeActivity.class).setup().get();
		recharge.findViewById(R.id.points_2000).performClick();
		// The 2000-coin preset costs 20 and 1234 typed coins cost 12.34, so the price is the coin
		// count divided by 100.
		assertEquals("支付金额：20元", text(recharge, R.id.pay_money));
		type(recharge, R.id.yb_num, "1234");
		assertEquals("支付金额：12.34元", text(recharge, R.id.pay_money));
		type(recharge, R.id.yb_num, "123456789");
		// Typing 123456789 leaves 99999999, the field's largest value, rather than the first eight
		// digits 12345678.
		assertEquals("99999999", text(recharge, R.id.yb_num));
		type(recharge, R.id.yb_num, "");
		recharge.findViewById(R.id.add_address_add).performClick();
		// An empty count gives this toast, and no pay screen is started.
		assertEquals("请输入充值的元宝数", ShadowToast.getTextOfLatestToast());

		type(recharge, R.id.yb_num, "500");
		recharge.findViewById(R.id.add_address_add).performClick();
		Intent intent = shadowOf(recharge).getNextStartedActivityForResult().intent;
		ORDER_INFO order = (ORDER_INFO) intent.getSerializableExtra(AlixPayActivity.ORDER_INFO);
		// 500 coins divided by 100 gives the amount text "5.0".
		assertEquals("5.0", order.order_amount);
		String result = pay(intent);
		assertEquals("fail", result);
		// Feeding the fail result back to the recharge screen makes it show the unfinished-payment
		// toast.
		shadowOf(recharge).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
	}

	/** The pager's order list whose first order's number ends with the suffix, or null. */
	private static ListView orderList(ViewPager pager, String suffix) {
		// The loop looks at the ViewPager's child views. A tab's list is found only after the
		// pager has built its page and a reply has filled that list.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.order_list);
			if (rows(list) > 0 && text(list, 0, R.id.order_sn).endsWith(suffix)) {
				return list;
			}
		}
		return null;
	}

	private static String text(ListView list, int row, int id) {
		// Builds a new row view from the adapter with nothing to recycle, so it reads adapter data
		// even for rows not laid out on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void ordersOfEachStatusAndPayingAnUnpaidOne() throws Exception {
		merchantSettings();
		E4_OrderListActivity orders = Robolectric.buildActivity(E4_OrderListActivity.class,
				new Intent().putExtra("flag", "finished")).setup().get();
		ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
		// The flag "finished" opens the pager on page 3.
		assertEquals(3, pager.getCurrentItem());
		ShopServerRule.await(() -> orderList(pager, "00004") != null);
		// The list whose first order number ends in 00004 holds two orders.
		assertEquals(2, rows(orderList(pager, "00004")));
		assertEquals("抽纸", text(orderList(pager, "00004"), 0, R.id.order_subject));

		orders.findViewById(R.id.btn_status1).performClick();
		ShopServerRule.await(() -> orderList(pager, "00001") != null);
		ListView unpaid = orderList(pager, "00001");
		assertEquals(1, rows(unpaid));
		// The pay button on a freshly built row still starts the pay screen for result.
		unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.order_pay).performClick();
		Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
		// This order's amount has two decimals, "59.00", unlike the "5.0" that recharge builds.
		assertEquals("59.00", ((ORDER_INFO) intent.getSerializableExtra(AlixPayActivity.ORDER_INFO)).order_amount);
		assertEquals("fail", pay(intent));
	}

	@Test
	public void coinsTwinShowsBalanceAndRecords() throws Exception {
		TELMEDEX_MyWalletActivity wallet = Robolectric.buildActivity(TELMEDEX_MyWalletActivity.class,
				new Intent().putExtra("YB", "0")).setup().get();
		ListView records = (ListView) wallet.findViewById(R.id.lv_record);
		ShopServerRule.await(() -> rows(records) == 3);
		// The YB extra says 0, but the loaded figure of 25 replaces it. The user has three records
		// before any redemption.
		assertTrue(text(wallet, R.id.tv_yuanbao).startsWith("25"));
	}
}
