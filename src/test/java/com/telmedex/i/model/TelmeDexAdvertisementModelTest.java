/*
 * Checks the advertisement model's coin-list request against the shop server replacement. Each
 * test puts a session in SESSION, calls getGoldList, runs the main looper until two replies are
 * recorded, then reads the first. A session opened for user 1 yields that user's coins; one opened
 * for user 2 while uid says 1 is refused.
 */
package com.telmedex.i.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.ShopServerRule;
import com.braneza.ecmobile.protocol.SESSION;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelmeDexAdvertisementModelTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private final List<String> urls = new ArrayList<String>();
	private final List<JSONObject> replies = new ArrayList<JSONObject>();

	private TelmeDexAdvertisementModel modelWithTwoListeners() {
		TelmeDexAdvertisementModel model = new TelmeDexAdvertisementModel(
				Robolectric.buildActivity(Activity.class).setup().get());
		// Records the address and the reply; it is registered twice below, and the third listener
		// records only the reply.
		BusinessResponse listener = (url, jo, status) -> {
			urls.add(url);
			replies.add(jo);
		};
		model.addResponseListener(listener);
		model.addResponseListener(listener);
		model.addResponseListener((url, jo, status) -> replies.add(jo));
		return model;
	}

	@Test
	public void goldListAnswersTheSignedInUsersCoinsToEveryListener() throws Exception {
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = shop.server.openSession("1");
		modelWithTwoListeners().getGoldList();
		// Waiting for exactly two replies assumes the listener added twice is called once; a third
		// entry would keep this condition false until await fails.
		ShopServerRule.await(() -> replies.size() == 2);

		assertEquals(shop.server.baseUrl() + "/user/gold_list", urls.get(0));
		JSONObject data = replies.get(0).getJSONObject("data");
		assertEquals(1, replies.get(0).getJSONObject("status").getInt("succeed"));
		assertEquals("25", data.getString("integral"));
		JSONArray account = data.getJSONArray("account");
		assertEquals(3, account.length());
		assertEquals("-10", account.getJSONObject(0).getString("pay_points"));
		// The second listener got the same reply as the first.
		assertEquals(replies.get(0), replies.get(1));
	}

	@Test
	public void goldListIsRefusedWithAnotherUsersSession() throws Exception {
		SESSION.getInstance().uid = "1";
		// The session is real but belongs to user 2 while uid says 1, so the server answers error
		// code 100 and no data.
		SESSION.getInstance().sid = shop.server.openSession("2");
		modelWithTwoListeners().getGoldList();
		ShopServerRule.await(() -> replies.size() == 2);

		JSONObject status = replies.get(0).getJSONObject("status");
		assertEquals(0, status.getInt("succeed"));
		assertEquals(100, status.getInt("error_code"));
		assertTrue(!replies.get(0).has("data"));
	}
}
