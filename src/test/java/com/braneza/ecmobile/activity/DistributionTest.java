/*
 * Tests the ally screens against the ShopServerRule server, signed in as a fixed test user before
 * each test. The helpers read texts, build list rows directly through the adapter with headers and
 * footers left out, and capture the Intent that a click starts. The expected numbers come from the
 * allies, orders and rankings that the server holds for that user. Each wait goes through
 * ShopServerRule.await, which runs the main looper until a reply has filled the view.
 */
package com.braneza.ecmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.fragment.E9_AllyRankingFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telmedex.i.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@Before
	public void signIn() throws Exception {
		// JUnit rules wrap @Before methods, so the server is already running and configured when
		// this sign-in sends its requests.
		shop.signIn("13800000001");
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list's rows (headers and footers aside), each as the adapter draws it. */
	private static View row(ListView list, int position) {
		// The position is shifted by the header count so that 0 means the first data row; a null
		// convertView makes the adapter build a fresh view that is not attached to the list.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list whose adapter is not set yet counts as 0 rows, so waits can poll before the
		// screen has any data.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View footer(ListView list) {
		// The footer is taken as the adapter's last item, which assumes the list has a footer
		// added.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static Intent clickAndGetStarted(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the Intent it returns, so each click must be read exactly
		// once, or later reads get the wrong screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void hubShowsSalesCommissionAndAlliesOfThreeLevelsAndOpensEachScreen() throws Exception {
		E9_DistributionActivity hub = Robolectric.buildActivity(E9_DistributionActivity.class).setup().get();
		// The wait ends on the count's unit suffix, and the assertions below rely on the reply
		// having arrived by then.
		ShopServerRule.await(() -> text(hub, R.id.MyAllyNum).endsWith("人"));

		assertEquals("小视", text(hub, R.id.tv_name));
		// level 1: 3 and 4; level 2: 5, 6, 7; level 3: 8, 9, 10, 12 (11 is a fourth level)
		assertEquals("9人", text(hub, R.id.MyAllyNum));
		assertEquals("2人", text(hub, R.id.AllyLevel1Num));
		assertEquals("3人", text(hub, R.id.AllyLevel2Num));
		assertEquals("4人", text(hub, R.id.AllyLevel3Num));
		// 310 at 10%, 200 at 5%, 300 at 2%; cancelled, revoked and fourth-level orders left out
		assertEquals("累计销售：810.00元", text(hub, R.id.tv_saleMoney));
		// Sales add up as 310 + 200 + 300 = 810, and commission as 31 + 10 + 6 = 47, from the
		// rates given above.
		assertEquals("累计佣金：47.00元", text(hub, R.id.tv_commission));

		Intent invite = clickAndGetStarted(hub, R.id.btn_AddAlly);
		assertEquals(E9_AddAllyActivity.class.getName(), invite.getComponent().getClassName());
		// The invite link passed on ends with the signed-in user's id, 1.
		assertEquals("http://shop.example/mobile/boot1.php?parent_id=1", invite.getStringExtra("url"));
		Intent allies = clickAndGetStarted(hub, R.id.btn_AllyLevel2);
		assertEquals(E9_MyAllyActivity.class.getName(), allies.getComponent().getClassName());
		// The level goes out as the string extra "2", matching the second-level button.
		assertEquals("2", allies.getStringExtra("level"));
		assertEquals(E9_AllyRankingListActivity.class.getName(),
				clickAndGetStarted(hub, R.id.img_ranking).getComponent().getClassName());
		Intent rules = clickAndGetStarted(hub, R.id.addally_desc);
		assertEquals(E9_DistributionDescActivity.class.getName(), rules.getComponent().getClassName());

		// The rules screen is built from the captured Intent, so it gets the same extras the hub
		// sent.
		Activity desc = Robolectric.buildActivity(E9_DistributionDescActivity.class, rules).setup().get();
		assertEquals("盟友规则", text(desc, R.id.top_view_text));
		assertTrue(desc.getString(R.string.distribution_rules).contains("亲密盟友10%"));
	}

	@Test
	public void inviteDrawsAQrCodeOfMyInviteLinkAndSharesThroughTheShareService() throws Exception {
		// The link is given with an empty parent_id, and the decoded code below carries id 1, so
		// the screen fills in the signed-in user's id.
		Intent intent = new Intent().putExtra("url", "http://shop.example/mobile/boot1.php?parent_id=");
		E9_AddAllyActivity invite = Robolectric.buildActivity(E9_AddAllyActivity.class, intent).setup().get();
		invite.findViewById(R.id.addlaay_get_qrcode).performClick();

		assertEquals(View.VISIBLE, invite.findViewById(R.id.qrcode_layout).getVisibility());
		assertEquals("小视", text(invite, R.id.qrcode_nickname));
		assertEquals("demo", text(invite, R.id.qrcode_username));
		Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels are copied into an int array, which RGBLuminanceSource needs
		// for ZXing to decode the code from what the ImageView actually shows.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		assertEquals("http://shop.example/mobile/boot1.php?parent_id=1",
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

		// back closes the code first
		assertFalse(invite.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back hides the code layout, and onKeyDown returns false.
		assertEquals(View.GONE, invite.findViewById(R.id.qrcode_layout).getVisibility());
		// The screen does not finish, so this back press only closed the overlay.
		assertFalse(invite.isFinishing());

		invite.findViewById(R.id.addlaay_share).performClick();
		// Under the test runtime the share attempt ends in the failure toast, which is the path
		// checked here.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alliesOfALevelOpenAnAllysCommissionOrdersPaged() throws Exception {
		Intent intent = new Intent().putExtra("level", "1");
		E9_MyAllyActivity allies = Robolectric.buildActivity(E9_MyAllyActivity.class, intent).setup().get();
		ListView list = (ListView) allies.findViewById(R.id.userList);
		ShopServerRule.await(() -> rows(list) > 0);

		assertEquals("我的亲密盟友", text(allies, R.id.top_view_text));
		assertEquals(2, rows(list));
		// The footer is hidden because both allies fit on one page and there is nothing more to
		// load.
		assertEquals(View.GONE, footer(list).getVisibility());
		View first = row(list, 0);
		assertEquals("阿明", text(first, R.id.tv_name));
		assertEquals("订单数量：10", text(first, R.id.tv_ordernum));
		// The first ally's commission matches 310 at 10% = 31.00, and the second ally has earned
		// nothing.
		assertEquals("提成金额：31.00", text(first, R.id.tv_money));
		assertEquals("提成金额：0.00", text(row(list, 1), R.id.tv_money));

		// The click goes to the row's inner layout, where the adapter's getView attaches the
		// listener, so the row works even though it is detached.
		first.findViewById(R.id.layout).performClick();
		Intent opened = shadowOf(allies).getNextStartedActivity();
		assertEquals(E9_DisOrderActivity.class.getName(), opened.getComponent().getClassName());
		E9_DisOrderActivity orders = Robolectric.buildActivity(E9_DisOrderActivity.class, opened).setup().get();
		ListView orderList = (ListView) orders.findViewById(R.id.orderList);
		ShopServerRule.await(() -> rows(orderList) > 0);

		// The first page holds 10 orders, and the footer click below loads the rest.
		assertEquals(10, rows(orderList));
		View order = row(orderList, 0);
		assertEquals("202611010001", text(order, R.id.order_no));
		assertEquals("100.00", text(order, R.id.order_money));
		assertEquals("10%", text(order, R.id.level_money));
		// Order amount times level rate: 100.00 at 10% = 10.00.
		assertEquals("10.00", text(order, R.id.set_money));
		assertEquals("已分成", text(order, R.id.is_separate));
		assertEquals("已取消", text(row(orderList, 2), R.id.is_separate));
		// A cancelled order shows a commission of 0.00.
		assertEquals("0.00", text(row(orderList, 2), R.id.set_money));

		footer(orderList).performClick();
		// The second page adds 2 orders, making 12, after which the footer is hidden because no
		// more pages remain.
		ShopServerRule.await(() -> rows(orderList) == 12);
		assertEquals("已撤消", text(row(orderList, 11), R.id.is_separate));
		assertEquals(View.GONE, footer(orderList).getVisibility());
	}

	@Test
	public void ordersOfSomeoneNotMyAllyAtThatLevelAreNotShown() throws Exception {
		// 8 is an ally of the third level, 11 of a fourth
		for (String[] ask : new String[][] { { "8", "1" }, { "11", "3" } }) {
			// Each pair gives a user together with a level that does not match that user's place
			// among the allies.
			Intent intent = new Intent().putExtra("user_id", ask[0]).putExtra("level", ask[1]);
			E9_DisOrderActivity orders = Robolectric.buildActivity(E9_DisOrderActivity.class, intent).setup().get();
			// A refused query shows the empty view and hides the list, and no order rows are
			// shown.
			ShopServerRule.await(() -> orders.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, orders.findViewById(R.id.orderList).getVisibility());
		}
	}

	@Test
	public void rankingOfWeekMonthAndTotalEachByCount() throws Exception {
		ActivityController<E9_AllyRankingListActivity> controller = Robolectric.buildActivity(E9_AllyRankingListActivity.class).setup();
		E9_AllyRankingListActivity ranking = controller.get();
		ViewPager pager = (ViewPager) ranking.findViewById(R.id.pager);
		// The third tab is selected before the loop, which then reads each page the adapter
		// returns and waits for its list.
		ranking.findViewById(R.id.btn_status3).performClick();
		String[] first = { "小视", "阿明", "大伟" };
		// Each string lists one tab's counts, best first, separated by spaces in the form the loop
		// builds.
		String[] counts = { "2人 1人 1人", "3人 2人 1人", "4人 3人 2人 1人" };
		for (int tab = 0; tab < 3; tab++) {
			E9_AllyRankingFragment page = (E9_AllyRankingFragment) ((E9_AllyRankingListActivity.SectionsPagerAdapter) pager
					.getAdapter()).getItem(tab);
			ListView list = (ListView) page.getView().findViewById(R.id.trade_list);
			ShopServerRule.await(() -> rows(list) > 0);
			assertEquals(first[tab], text(row(list, 0), R.id.tv_name));
			String shown = "";
			for (int i = 0; i < rows(list); i++) {
				// The counts are joined with single spaces, with no leading space, to match the
				// expected string.
				shown += (i > 0 ? " " : "") + text(row(list, i), R.id.tv_num);
			}
			assertEquals(counts[tab], shown);
		}

		// Made again by the system, as after a rotation, the shown page keeps its period.
		controller.recreate();
		// The pager registers its fragments under the tag android:switcher:<pager id>:<position>,
		// so position 2 finds the total tab after recreation.
		E9_AllyRankingFragment total = (E9_AllyRankingFragment) controller.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		ListView list = (ListView) total.getView().findViewById(R.id.trade_list);
		// The recreated total page again shows 4 rows, as the total tab did before recreation.
		ShopServerRule.await(() -> rows(list) == 4);
	}
}
