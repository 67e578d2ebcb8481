/*
 * Drives the goods screens under Robolectric against the shop server that ShopServerRule provides,
 * and checks what they show and start. The texts, rows and row helpers turn a view tree or a whole
 * list adapter into one string of visible texts joined by "|". Each test can then compare a screen
 * with a single expected string. Server work is asynchronous, so every check that depends on a
 * reply first waits with ShopServerRule.await until its condition holds. Server-side state such as
 * favourites and cart lines is read back from shop.server.users, keyed by user id.
 */
package com.braneza.ecmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.fragment.D0_CategoryActivity;
import com.braneza.ecmobile.fragment.D1_CategoryNewFragment;
import com.braneza.ecmobile.protocol.GOODS;
import com.external.activeandroid.query.Select;
import com.telmedex.i.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {
	/**
	 * The rule gives each test its shop server; after shop.signIn("13800000001") that account is
	 * the entry "1" in shop.server.users.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/** The visible texts of a view and its children, each followed by "|". */
	private static String texts(View view) {
		// Hidden and gone views add nothing, so labels a screen switches off never reach the
		// expected strings.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView ends the recursion, and since Button extends TextView, button captions are
		// collected too.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder text = new StringBuilder();
		// The instanceof test sits in the loop condition, so a plain view that is neither text nor
		// group yields "".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/** The row the list's adapter draws at the position. */
	private static View row(ListView list, int position) {
		// Passing a null convertView makes the adapter inflate a fresh row each call, so clicks on
		// it reach whatever listeners the adapter attaches while binding.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		// A list with no adapter yet reads as "", so await conditions can poll before the first
		// reply without throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			text.append(texts(row(list, i)));
		}
		return text.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static B2_ProductDetailNewActivity product(Intent intent) throws InterruptedException {
		B2_ProductDetailNewActivity detail = Robolectric.buildActivity(B2_ProductDetailNewActivity.class, intent).setup().get();
		// goods_name stays empty until the product reply is shown, so a non-empty name means the
		// detail has loaded.
		ShopServerRule.await(() -> !text(detail, R.id.goods_name).isEmpty());
		return detail;
	}

	private static B2_ProductDetailNewActivity product(String goodId) throws InterruptedException {
		return product(new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailNewActivity.class).putExtra("good_id", goodId));
	}

	@Test
	public void categoryTabShowsTheStripAndTheChosenCategorysGoodsPaged() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		D1_CategoryNewFragment fragment = new D1_CategoryNewFragment();
		// executePendingTransactions runs the commit at once, so fragment.getView() is not null on
		// the next line.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		ListView goods = (ListView) fragment.getView().findViewById(R.id.parent_list);
		ShopServerRule.await(() -> rows(goods).contains("蓝牙耳机"));

		// The first child of top_list holds one view per category, which gives the four names
		// asserted below.
		ViewGroup strip = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.top_list)).getChildAt(0);
		assertEquals("数码家电|服饰鞋包|食品生鲜|家居日用|", texts(strip));
		// the best goods first, ten to a page, then the rest on "load more"
		assertTrue(rows(goods).startsWith("蓝牙耳机|￥129.00|智能手环|￥199.00|充电宝|"));
		assertFalse(rows(goods).contains("剃须刀"));
		// The last adapter position is clicked; after it the second page's 剃须刀 appears.
		row(goods, goods.getAdapter().getCount() - 1).performClick();
		ShopServerRule.await(() -> rows(goods).contains("剃须刀"));
		// Once all pages are in, no row shows 查看更多 any more.
		assertFalse(rows(goods).contains("查看更多"));

		// Tapping the second strip entry, 服饰鞋包, swaps the list for that category's goods; waiting
		// for 蓝牙耳机 to vanish avoids comparing the old list.
		strip.getChildAt(1).performClick();
		ShopServerRule.await(() -> !rows(goods).contains("蓝牙耳机"));
		assertEquals("运动鞋|￥299.00|双肩包|￥129.00|", rows(goods));
	}

	@Test
	public void productListOpensAProductThatSignedInIsFavouritedAndPutInTheCart() throws Exception {
		shop.signIn("13800000001");
		Intent filter = new Intent(RuntimeEnvironment.getApplication(), B1_ProductListActivity.class)
				.putExtra("filter", "{\"category_id\":\"148\"}");
		B1_ProductListActivity list = Robolectric.buildActivity(B1_ProductListActivity.class, filter).setup().get();
		ListView goods = (ListView) list.findViewById(R.id.goods_listview);
		ShopServerRule.await(() -> rows(goods).contains("运动鞋"));
		assertEquals("运动鞋|￥299.00|双肩包|￥129.00|", rows(goods));

		row(goods, 1).findViewById(R.id.good_item_one).performClick();
		// Robolectric only records the started intent, so the test builds the detail screen from
		// it itself.
		B2_ProductDetailNewActivity detail = product(shadowOf(list).getNextStartedActivity());
		// The parent of goods_name holds name, price, original price and description, read in that
		// order.
		assertEquals("运动鞋|￥299.00|原价：￥399.00|轻便透气跑鞋。|", texts((View) detail.findViewById(R.id.goods_name).getParent()));
		Button collect = (Button) detail.findViewById(R.id.goods_collect);
		// The collect button is clicked only once it is enabled, after the favourite state has
		// loaded.
		ShopServerRule.await(() -> collect.isEnabled());
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		ShopServerRule.await(() -> "已收藏".equals(collect.getText().toString()));
		// The server keeps favourites as an array of goods ids under "collect", so one favourite
		// reads ["3181"].
		assertEquals("[\"3181\"]", shop.server.users.get("1").getJSONArray("collect").toString());
		detail.findViewById(R.id.goods_add_cart).performClick();
		detail.findViewById(R.id.goods_add_cart).performClick();
		// optJSONArray returns null until a cart exists, so the wait cannot throw. Two taps must
		// end as one line with goods_number 2, not as two lines.
		ShopServerRule.await(() -> shop.server.users.get("1").optJSONArray("cart") != null
				&& shop.server.users.get("1").optJSONArray("cart").optJSONObject(0).optInt("goods_number") == 2);
		ShopServerRule.await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

		// opened again it is a favourite, and a tap makes it none
		B2_ProductDetailNewActivity again = product("3181");
		Button toggle = (Button) again.findViewById(R.id.goods_collect);
		ShopServerRule.await(() -> "已收藏".equals(toggle.getText().toString()));
		toggle.performClick();
		ShopServerRule.await(() -> "收藏".equals(toggle.getText().toString()));
		// After the second toggle "collect" is an empty array, compared with the text of a new
		// JSONArray.
		assertEquals(new JSONArray().toString(), shop.server.users.get("1").getJSONArray("collect").toString());
	}

	@Test
	public void signedOutAProductRefusesFavouriteAndCartAndAnUnknownOneSaysSo() throws Exception {
		// No one is signed in here, and the toast is asserted right after each click, with no
		// wait.
		B2_ProductDetailNewActivity detail = product("3169");
		detail.findViewById(R.id.goods_collect).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts keeps the second assertion from passing on the first 请先登录.
		ShadowToast.reset();
		detail.findViewById(R.id.goods_add_cart).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Server user "1" exists but has no "cart" key, so the refused tap sent nothing.
		assertFalse(shop.server.users.get("1").has("cart"));

		// No goods item has id "1", so the screen only shows 商品不存在.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailNewActivity.class).putExtra("good_id", "1");
		Robolectric.buildActivity(B2_ProductDetailNewActivity.class, unknown).setup();
		ShopServerRule.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void browsedGoodsListNewestFirstAndClearEmptiesIt() throws Exception {
		// Three views with 3169 twice: the record list shows each item once, with the latest view
		// first, so 3169 (蓝牙耳机) comes before 3181 (运动鞋).
		product("3169");
		product("3181");
		product("3169");
		E7_GoodsRecordListActivity records = Robolectric.buildActivity(E7_GoodsRecordListActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.record_list);
		assertEquals("蓝牙耳机|￥129.00|运动鞋|￥299.00|", rows(list));
		// Row 1 is 3181, and its click starts a detail intent carrying that good_id.
		row(list, 1).performClick();
		assertEquals("3181", shadowOf(records).getNextStartedActivity().getStringExtra("good_id"));
		// dispatchKeyEvent returns false, so the record screen does not consume a volume-up press.
		assertFalse(records.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// Clearing hides the list, shows null_pager and deletes every locally stored GOODS row.
		records.findViewById(R.id.record_clean).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, records.findViewById(R.id.null_pager).getVisibility());
		assertEquals(0, new Select().from(GOODS.class).execute().size());
	}

	@Test
	public void allCategoriesOpenAProductListAndTheirGoods() throws Exception {
		D0_CategoryActivity categories = Robolectric.buildActivity(D0_CategoryActivity.class).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.category_list);
		// Four category rows must arrive, each showing its title followed by its goods, as the
		// prefix check shows.
		ShopServerRule.await(() -> list.getAdapter().getCount() == 4);
		assertTrue(rows(list).startsWith("数码家电|蓝牙耳机|￥129.00|智能手环|￥199.00|服饰鞋包|运动鞋|"));

		View row = row(list, 0);
		// The category title opens a product list filtered by that category, 147 for the first
		// row.
		row.findViewById(R.id.category_title).performClick();
		assertEquals("147", new org.json.JSONObject(shadowOf(categories).getNextStartedActivity().getStringExtra("filter"))
				.getString("category_id"));
		row.findViewById(R.id.good_item_two).performClick();
		assertEquals("3171", shadowOf(categories).getNextStartedActivity().getStringExtra("good_id"));
	}

	@Test
	public void exchangeGoodsShowTheirCoinsAndOpenTheProduct() throws Exception {
		B7_ExchangeListActivity exchange = Robolectric.buildActivity(B7_ExchangeListActivity.class).setup().get();
		ListView list = (ListView) exchange.findViewById(R.id.goods_listview);
		ShopServerRule.await(() -> rows(list).contains("蓝牙耳机"));
		// Exchange goods show their price in 元宝, not in ￥.
		assertEquals("蓝牙耳机|500元宝|充电宝|300元宝|数据线|50元宝|", rows(list));
		row(list, 2).performClick();
		assertEquals("3170", shadowOf(exchange).getNextStartedActivity().getStringExtra("good_id"));
	}

	@Test
	public void promotionsOpenTheGoodsTheyCover() throws Exception {
		B8_PromoteListActivity promote = Robolectric.buildActivity(B8_PromoteListActivity.class).setup().get();
		ListView list = (ListView) promote.findViewById(R.id.promote_list);
		ShopServerRule.await(() -> list.getAdapter().getCount() == 2);
		assertTrue(rows(list).startsWith("数码狂欢节\n2026-12-01 至 2026-12-31|年货节"));
		// performItemClick goes through the list's OnItemClickListener rather than a listener on
		// the row itself.
		list.performItemClick(row(list, 1), 1, 1);
		Intent next = shadowOf(promote).getNextStartedActivity();
		assertEquals(B1_ProductListActivity.class.getName(), next.getComponent().getClassName());
		// The second promotion, 年货节, opens B1_ProductListActivity filtered by category 165.
		assertEquals("165", new org.json.JSONObject(next.getStringExtra("filter")).getString("category_id"));
	}
}
