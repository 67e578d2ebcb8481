/*
 * Exercises the ad list and the ad screens it leads to under Robolectric, signed in through
 * ShopServerRule on a mobile network connection. Most tests start with openAd. It opens
 * AD_ADListActivity into the list field, taps a row, confirms the list's dialog when one is shown,
 * and returns the intent of the screen that starts; the test then builds that screen from the
 * intent. Reward flows are driven by clicks and by idling the main looper in simulated time, so
 * delayed steps such as the coin amount and the closing countdown run. Results are checked through
 * toasts, result codes, the list's ad objects, shared preferences and the coin figures that coins
 * fetches.
 */
package com.braneza.ecmobile.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.activity.B2_ProductDetailNewActivity;
import com.braneza.ecmobile.activity.CommonWebActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.telmedex.i.R;
import com.telmedex.i.View.telmedex_awardAnimation;
import com.telmedex.i.activity.TELMEDEX_ChooseActivity;
import com.telmedex.i.activity.TELMEDEX_FeedbackActivity;
import com.telmedex.i.activity.TELMEDEX_FillOutActivity;
import com.telmedex.i.activity.TELMEDEX_videoActivity;
import com.telmedex.i.activity.TELMEDEX_web_LinkActivity;
import com.telmedex.i.activity.TELMEDEX_web_textImgActivity;
import com.telmedex.i.model.TelmeDexAdvertisementModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private AD_ADListActivity list;

	@Before
	public void signIn() throws Exception {
		shop.signIn("13800000001");
		// This is a static flag. Starting each test with it false lets
		// coinScreenClosesBackToTheList assert that it is still false.
		EcmobileMainActivity.isGoBack = false;
		// A phone on a mobile network, as a device names it.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is set by reflection on the field, so getTypeName on this info returns
		// "MOBILE".
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(mobile);
	}

	@After
	public void leaveList() {
		if (list != null) {
			// Pressing the back button closes the list screen the test opened.
			list.findViewById(R.id.top_view_back).performClick();
		}
	}

	private ListView openList() throws Exception {
		list = Robolectric.buildActivity(AD_ADListActivity.class).setup().get();
		// The list field becomes non-null once the first page reply has arrived.
		ShopServerRule.await(() -> list.list != null);
		return (ListView) list.findViewById(R.id.sz_listview);
	}

	private View row(ListView listView, int index) {
		// Position index + 1 skips the list's leading header view, so ad 0 is adapter position 1.
		// The footer is the adapter's last position.
		return listView.getAdapter().getView(index + 1, null, listView);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the list's row of the ad at index and returns the screen it opens. */
	private Intent openAd(int index) throws Exception {
		ListView listView = openList();
		// Passes index + 1 as both the position and the id, the same position that row used to
		// build the view.
		listView.performItemClick(row(listView, index), index + 1, index + 1);
		List<Intent> started = new ArrayList<Intent>();
		// The started list carries the intent out of the lambda. Its add returns true, so the wait
		// ends on the first intent seen. The dialog is confirmed on each poll while it shows, so
		// the screen can start.
		ShopServerRule.await(() -> {
			if (list.ad != null && list.ad.isShowing()) {
				list.ad.findViewById(R.id.dialog_positive).performClick();
			}
			Intent intent = shadowOf(list).getNextStartedActivity();
			return intent != null && started.add(intent);
		});
		return started.get(0);
	}

	private static void idle(long millis) {
		// Moves the main looper's clock forward by millis and runs whatever falls due in that
		// time. This is how the delayed award steps below are reached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Works like the end of openAd but with no dialog to confirm. It returns the first intent the
	 * given activity starts.
	 */
	static Intent awaitChild(Activity activity) throws Exception {
		List<Intent> started = new ArrayList<Intent>();
		ShopServerRule.await(() -> {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			return intent != null && started.add(intent);
		});
		return started.get(0);
	}

	@Test
	public void listShowsTheFirstPageThenMoreAndAnEmptyListItsEmptyState() throws Exception {
		ListView listView = openList();
		// The first page holds 10 ads, and the footer is shown for loading more.
		assertEquals(10, list.list.size());
		View first = row(listView, 0);
		assertEquals("新品手机上市", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("+5", ((TextView) first.findViewById(R.id.tv_yuanbaoAcoount)).getText().toString());
		View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
		assertEquals(View.VISIBLE, footer.getVisibility());

		footer.performClick();
		// Clicking the footer loads two more ads, 12 in all. The footer then goes GONE because
		// there is no further page.
		ShopServerRule.await(() -> list.list.size() == 12);
		assertEquals("家居好物", ((TextView) row(listView, 11).findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, footer.getVisibility());
		leaveList();

		// With no ads on the server, the list shows its empty view and hides the ListView.
		shop.server.ads.clear();
		openList();
		assertEquals(View.VISIBLE, list.findViewById(R.id.notad).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.sz_listview).getVisibility());
		list.findViewById(R.id.adlist_vip5_icon).performClick();
		Intent goods = shadowOf(list).getNextStartedActivity();
		assertEquals(B2_ProductDetailNewActivity.class.getName(), goods.getComponent().getClassName());
		// The icon on the empty view opens product 3169.
		assertEquals("3169", goods.getStringExtra("good_id"));

		// Left with the system's back key, the screen gets no more events.
		ActivityController<AD_ADListActivity> left = Robolectric.buildActivity(AD_ADListActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// After onBackPressed and destroy, the screen is no longer registered with the default
		// EventBus.
		assertFalse(EventBus.getDefault().isRegistered(left.get()));
	}

	@Test
	public void eachTypeOpensItsScreenWithItsDetailAndGoesIntoTheHistory() throws Exception {
		Intent imgText = openAd(0);
		assertEquals(TELMEDEX_web_textImgActivity.class.getName(), imgText.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, imgText).setup().get();
		assertEquals("新品手机上市", text(screen, R.id.top_view_text));
		assertEquals("点击领奖励", text(screen, R.id.btn_answerQuesion));
		leaveList();

		Intent link = openAd(5);
		assertEquals(TELMEDEX_web_LinkActivity.class.getName(), link.getComponent().getClassName());
		screen = Robolectric.buildActivity(TELMEDEX_web_LinkActivity.class, link).setup().get();
		assertEquals("品牌官网", text(screen, R.id.top_view_text));
		// Ad index 5 loads the URL ending in 106, so ad ids here run 101 + index.
		assertEquals("http://ads.example/106", shadowOf((android.webkit.WebView) screen.findViewById(R.id.sz_html_web)).getLastLoadedUrl());
		leaveList();

		Intent video = openAd(6);
		assertEquals(TELMEDEX_videoActivity.class.getName(), video.getComponent().getClassName());
		screen = Robolectric.buildActivity(TELMEDEX_videoActivity.class, video).setup().get();
		assertEquals("宣传短片", text(screen, R.id.top_view_text));

		JSONArray history = new JSONArray(RuntimeEnvironment.getApplication()
				.getSharedPreferences("Record", Context.MODE_PRIVATE).getString("Record_data_13800000001", "[]"));
		// The three ads opened, indexes 0, 5 and 6, are stored oldest first, with ids 101 through
		// 107.
		assertEquals(3, history.length());
		assertEquals("101", history.getJSONObject(0).getString("id"));
		assertEquals("107", history.getJSONObject(2).getString("id"));
		// Each entry's date has the form yyyy-MM-dd HH:mm:ss.
		assertTrue(history.getJSONObject(2).getString("date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// A tap on the row's top opens the ad's shown detail; the server counts each view.
		ListView listView = (ListView) list.findViewById(R.id.sz_listview);
		row(listView, 7).findViewById(R.id.ad_topLayout).performClick();
		Intent shown = awaitChild(list);
		assertEquals(TELMEDEX_web_LinkActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("限时特卖", new JSONObject(shown.getStringExtra("Detail")).getString("title"));
		// The server's entry for ad 7 now shows a view count of "1".
		assertEquals("1", shop.server.ads.get(7).getString("view_count"));
	}

	@Test
	public void choiceWrongSendsBackToTheAdAndRightEarnsTheCoinsAndMarksTheAdRead() throws Exception {
		Intent ad = openAd(2);
		ActivityController<TELMEDEX_web_textImgActivity> adScreen = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, ad).setup();
		adScreen.get().findViewById(R.id.btn_answerQuesion).performClick();
		Intent question = shadowOf(adScreen.get()).getNextStartedActivityForResult().intent;
		assertEquals(TELMEDEX_ChooseActivity.class.getName(), question.getComponent().getClassName());

		TELMEDEX_ChooseActivity wrong = Robolectric.buildActivity(TELMEDEX_ChooseActivity.class, question).setup().get();
		assertEquals("本广告推荐的商品是？", text(wrong, R.id.tv_question));
		// Submitting without choosing an answer fails, and the screen finishes with result code
		// 99.
		wrong.findViewById(R.id.btn_put).performClick();
		ShopServerRule.await(wrong::isFinishing);
		assertEquals(99, shadowOf(wrong).getResultCode());
		// Passing 99 back to the ad screen shows the wrong-answer toast and leaves the ad screen
		// open.
		shadowOf(adScreen.get()).receiveResult(question, 99, null);
		assertEquals("回答错误，请重新看广告！！", ShadowToast.getTextOfLatestToast());
		assertFalse(adScreen.get().isFinishing());

		TELMEDEX_ChooseActivity right = Robolectric.buildActivity(TELMEDEX_ChooseActivity.class, question).setup().get();
		ListView answers = (ListView) right.findViewById(R.id.lv_answer);
		// Position 2 of the answer list is this question's right choice.
		answers.performItemClick(null, 2, 2);
		// Tapped twice before the reply: the answer goes twice and only the first reply counts.
		right.findViewById(R.id.btn_put).performClick();
		right.findViewById(R.id.btn_put).performClick();
		// Waits until the request's progress dialog has closed.
		ShopServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, right.findViewById(R.id.awardanimation).getVisibility());
		// The coin amount appears after about a second, so the clock is moved 1.1 s before reading
		// it.
		idle(1100);
		assertEquals("+10元宝", text(right, R.id.tv_yuanbaoshulian));
		// A tap on the coin closes the screen as the countdown would.
		right.findViewById(R.id.btn_getYuanbao).performClick();
		assertTrue(right.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
		// The ad in the list's model is marked read. The row then shows the read mark and hides
		// the coin amount.
		assertTrue(list.list.get(2).isRead());
		// 35 is the 25 coins this user has plus the 10 shown.
		assertEquals("35", coins().getString("integral"));
		View row = row((ListView) list.findViewById(R.id.sz_listview), 2);
		assertEquals(View.VISIBLE, row.findViewById(R.id.isRead).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_yuanbaoAcoount).getVisibility());
	}

	@Test
	public void fillInRefusesEmptyAndWrongAndEarnsTheCoinsWhenRight() throws Exception {
		Intent ad = openAd(3);
		TELMEDEX_web_textImgActivity adScreen = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, ad).setup().get();
		adScreen.findViewById(R.id.btn_answerQuesion).performClick();
		Intent question = shadowOf(adScreen).getNextStartedActivityForResult().intent;

		TELMEDEX_FillOutActivity fill = Robolectric.buildActivity(TELMEDEX_FillOutActivity.class, question).setup().get();
		// An empty answer is refused with a toast before any request is sent.
		fill.findViewById(R.id.btn_put).performClick();
		assertEquals("亲，输入不能为空哦！", ShadowToast.getTextOfLatestToast());
		((EditText) fill.findViewById(R.id.et_answer)).setText("金币");
		fill.findViewById(R.id.btn_put).performClick();
		ShopServerRule.await(fill::isFinishing);
		// A wrong answer ends the screen with 99, the same code as a wrong choice.
		assertEquals(99, shadowOf(fill).getResultCode());

		TELMEDEX_FillOutActivity right = Robolectric.buildActivity(TELMEDEX_FillOutActivity.class, question).setup().get();
		((EditText) right.findViewById(R.id.et_answer)).setText("元宝");
		right.findViewById(R.id.btn_put).performClick();
		ShopServerRule.await(() -> right.findViewById(R.id.awardanimation).getVisibility() == View.VISIBLE);
		// 3.1 s of simulated time lets the countdown end the screen with RESULT_OK.
		idle(3100);
		assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
		// A right answer marks ad 3 as read in the list.
		assertTrue(list.list.get(3).isRead());
	}

	@Test
	public void feedbackRefusesEmptyTextAndABadPhoneAndEarnsTheCoinsWhenGiven() throws Exception {
		Intent ad = openAd(4);
		TELMEDEX_web_textImgActivity adScreen = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, ad).setup().get();
		assertEquals("反馈领奖励", text(adScreen, R.id.btn_answerQuesion));
		adScreen.findViewById(R.id.btn_answerQuesion).performClick();
		Intent form = shadowOf(adScreen).getNextStartedActivityForResult().intent;

		TELMEDEX_FeedbackActivity feedback = Robolectric.buildActivity(TELMEDEX_FeedbackActivity.class, form).setup().get();
		feedback.findViewById(R.id.btn_put).performClick();
		assertEquals("亲，还没有填写反馈内容哦，快写一点吧。", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feeback)).setText("服务很好");
		((EditText) feedback.findViewById(R.id.et_phoneNum)).setText("123");
		feedback.findViewById(R.id.btn_put).performClick();
		ShopServerRule.await(feedback::isFinishing);
		assertEquals("很抱歉， T_T手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// A badly formed phone number ends the screen with 98, not the 99 used for wrong answers.
		assertEquals(98, shadowOf(feedback).getResultCode());

		TELMEDEX_FeedbackActivity good = Robolectric.buildActivity(TELMEDEX_FeedbackActivity.class, form).setup().get();
		((EditText) good.findViewById(R.id.et_feeback)).setText("服务很好");
		// The phone number is left empty here, and the feedback is still accepted.
		good.findViewById(R.id.btn_put).performClick();
		ShopServerRule.await(() -> good.findViewById(R.id.awardanimation).getVisibility() == View.VISIBLE);
		idle(3100);
		assertEquals(Activity.RESULT_OK, shadowOf(good).getResultCode());
		// 31 is the starting 25 coins plus a feedback award of 6.
		assertEquals("31", coins().getString("integral"));
	}

	@Test
	public void visitAndShareRewardsJumpToTheirTargetsAndTheAdCanBeFavourited() throws Exception {
		Intent visitAd = openAd(0);
		TELMEDEX_web_textImgActivity visit = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, visitAd).setup().get();
		visit.findViewById(R.id.btn_answerQuesion).performClick();
		ShopServerRule.await(() -> visit.findViewById(R.id.awardanimation).getVisibility() == View.VISIBLE);
		// When the countdown ends, the visit reward closes the screen and opens the ad's own web
		// page.
		idle(3100);
		Intent web = shadowOf(visit).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(visit.isFinishing());
		Activity page = Robolectric.buildActivity(CommonWebActivity.class, web).setup().get();
		// The visit target is ad 101's shop page.
		assertEquals("http://ads.example/101/shop", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// Another user closes the screen with the coin during the wait: no jump then.
		shop.signIn("13900000003");
		TELMEDEX_web_textImgActivity skip = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, visitAd).setup().get();
		skip.findViewById(R.id.btn_answerQuesion).performClick();
		ShopServerRule.await(() -> skip.findViewById(R.id.awardanimation).getVisibility() == View.VISIBLE);
		idle(1100);
		skip.findViewById(R.id.btn_getYuanbao).performClick();
		idle(2000);
		assertNull(shadowOf(skip).getNextStartedActivity());
		// Signs back in as the first user, so the favourites key below belongs to this number.
		shop.signIn("13800000001");

		leaveList();
		Intent shareAd = openAd(1);
		TELMEDEX_web_textImgActivity share = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, shareAd).setup().get();
		assertEquals("分享朋友圈领奖励", text(share, R.id.btn_answerQuesion));
		share.findViewById(R.id.btn_answerQuesion).performClick();
		// A short idle runs the share attempt, which fails because the test device has no WeChat
		// client.
		idle(10);
		assertEquals("微信客户端不可用", ShadowToast.getTextOfLatestToast());
		// WeChat reports the share done to the listener the screen set.
		share.onComplete(ShareSDK.getPlatform(WechatMoments.NAME), Platform.ACTION_SHARE, null);
		ShopServerRule.await(() -> share.findViewById(R.id.awardanimation).getVisibility() == View.VISIBLE);
		idle(3100);
		Intent goods = shadowOf(share).getNextStartedActivity();
		assertEquals(B2_ProductDetailNewActivity.class.getName(), goods.getComponent().getClassName());
		// Once the share is reported done, the reward's countdown opens product 3169.
		assertEquals("3169", goods.getStringExtra("good_id"));

		TELMEDEX_web_textImgActivity again = Robolectric.buildActivity(TELMEDEX_web_textImgActivity.class, shareAd).setup().get();
		again.findViewById(R.id.img_shouchang).performClick();
		String favourites = RuntimeEnvironment.getApplication().getSharedPreferences("Collect", Context.MODE_PRIVATE)
				.getString("Collect_data_13800000001", "[]");
		// The first click stores ad 102 under this user's "Collect_data_" key.
		assertEquals("102", new JSONArray(favourites).getJSONObject(0).getString("id"));
		again.findViewById(R.id.img_shouchang).performClick();
		favourites = RuntimeEnvironment.getApplication().getSharedPreferences("Collect", Context.MODE_PRIVATE)
				.getString("Collect_data_13800000001", "[]");
		// A second click takes it out again, leaving an empty array.
		assertEquals(0, new JSONArray(favourites).length());
	}

	/** Plays the coin screen the ad screen opened, then resumes the ad screen under it. */
	private void coinScreenClosesBackToTheList(ActivityController<? extends Activity> adScreen, String coins) throws Exception {
		Intent award = awaitChild(adScreen.get());
		assertEquals(telmedex_awardAnimation.class.getName(), award.getComponent().getClassName());
		Activity coinScreen = Robolectric.buildActivity(telmedex_awardAnimation.class, award).setup().get();
		idle(1100);
		// The amount is shown after 1.1 s. A further 2 s, 3.1 s in all, lets the coin screen
		// finish.
		assertEquals("+" + coins + "元宝", text(coinScreen, R.id.tv_yuanbaoshulian));
		idle(2000);
		assertTrue(coinScreen.isFinishing());
		// Pausing and resuming the ad screen, as on return from the coin screen, makes it finish
		// too.
		adScreen.pause().resume();
		assertTrue(adScreen.get().isFinishing());
		assertFalse(EcmobileMainActivity.isGoBack);
	}

	@Test
	public void linkAndVideoRewardsShowTheCoinScreenWhichClosesBackToTheList() throws Exception {
		ActivityController<TELMEDEX_web_LinkActivity> link = Robolectric.buildActivity(TELMEDEX_web_LinkActivity.class, openAd(5)).setup();
		link.get().findViewById(R.id.btn_answerQuesion).performClick();
		// The link ad pays 3 coins.
		coinScreenClosesBackToTheList(link, "3");

		leaveList();
		ActivityController<TELMEDEX_videoActivity> video = Robolectric.buildActivity(TELMEDEX_videoActivity.class, openAd(6)).setup();
		View claim = video.get().findViewById(R.id.btn_answerQuesion);
		// The claim button stays hidden until the video has played to its end.
		assertEquals(View.GONE, claim.getVisibility());
		// Calls the completion listener the screen set on its VideoView directly, with no player.
		shadowOf((VideoView) video.get().findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, claim.getVisibility());
		claim.performClick();
		// The video ad pays 12 coins.
		coinScreenClosesBackToTheList(video, "12");
	}

	@Test
	public void aSecondClaimIsRefusedAndTheCoinRecordsShowTheAwardOnce() throws Exception {
		Intent ad = openAd(5);
		for (int i = 0; i < 2; i++) {
			TELMEDEX_web_LinkActivity link = Robolectric.buildActivity(TELMEDEX_web_LinkActivity.class, ad).setup().get();
			link.findViewById(R.id.btn_answerQuesion).performClick();
			// Each pass waits for the claim request's dialog to close before the next pass starts.
			ShopServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		// The second claim of the same ad is refused.
		assertEquals("很抱歉， T_T您已领取过这个广告的奖励", ShadowToast.getTextOfLatestToast());
		JSONObject coins = coins();
		// 28 is the starting 25 coins plus one award of 3.
		assertEquals("28", coins.getString("integral"));
		JSONArray records = coins.getJSONArray("account");
		int awards = 0;
		for (int i = 0; i < records.length(); i++) {
			// Counts the coin records whose description names this ad's award. There should be
			// one.
			awards += records.getJSONObject(i).getString("change_desc").equals("广告奖励：品牌官网") ? 1 : 0;
		}
		assertEquals(1, awards);
	}

	/** The signed-in user's coins, as /user/gold_list answers them. */
	private JSONObject coins() throws Exception {
		List<JSONObject> replies = new ArrayList<JSONObject>();
		// list must already be open from openAd, since it serves as the model's context.
		TelmeDexAdvertisementModel model = new TelmeDexAdvertisementModel(list);
		model.addResponseListener((BusinessResponse) (url, jo, status) -> replies.add(jo));
		model.getGoldList();
		ShopServerRule.await(() -> !replies.isEmpty());
		// Returns the data object of the first reply.
		return replies.get(0).getJSONObject("data");
	}
}
