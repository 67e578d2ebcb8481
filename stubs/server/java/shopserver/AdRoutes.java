/*
 * The shop server replacement's ad paths: the paged ad list, an ad's detail (which counts the
 * view), and the reward claim, judged by the ad's award type and paid once per user into the
 * user's coin records.
 */
package shopserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdRoutes {
	private static final String[] LIST_FIELDS = {"id", "adid", "pid", "type", "icon", "title", "desc",
			"app_thumb", "award_val", "award_type", "level_limit", "view_count"};

	static void register(ShopServer server) throws IOException, JSONException {
		JSONArray seed = new JSONArray(new String(ShopServer.class.getResourceAsStream("ads.json").readAllBytes(),
				StandardCharsets.UTF_8));
		for (int i = 0; i < seed.length(); i++) {
			server.ads.add(seed.getJSONObject(i));
		}
		ShopServer.Route list = call -> {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject ad : server.ads) {
				items.add(new JSONObject(ad, LIST_FIELDS));
			}
			return ShopServer.page(call, items);
		};
		server.route("/ad2/list", false, list);
		server.route("/ad/list", false, list);
		ShopServer.Route show = call -> {
			JSONObject ad = find(server, call);
			if (ad == null) {
				return ShopServer.error(13, "广告不存在");
			}
			ad.put("view_count", String.valueOf(ad.optInt("view_count") + 1));
			JSONObject detail = new JSONObject(ad.toString()).put("ad_type", ad.getString("type"));
			detail.remove("answer");
			return ShopServer.reply(detail);
		};
		server.route("/ad2/show", false, show);
		server.route("/ad/info", false, show);
		server.route("/ad2/check", true, call -> check(find(server, call), call));
	}

	/** The ad named by the request's id, or by the url's id on the old detail path. */
	private static JSONObject find(ShopServer server, ShopServer.Call call) {
		String id = call.json.optString("id", call.tail.get("id"));
		for (JSONObject ad : server.ads) {
			if (ad.optString("id").equals(id)) {
				return ad;
			}
		}
		return null;
	}

	private static JSONObject check(JSONObject ad, ShopServer.Call call) throws JSONException {
		if (ad == null) {
			return ShopServer.error(13, "广告不存在");
		}
		for (JSONObject record : UserRoutes.records(call.user)) {
			if (ad.getString("id").equals(record.optString("ad_id"))) {
				return ShopServer.error(17, "您已领取过这个广告的奖励");
			}
		}
		String kind = ad.getString("get_award_type");
		String answer = call.json.optString("answer").trim();
		if ((kind.equals("CHOICE") || kind.equals("FILL")) && !answer.equals(ad.optString("answer"))) {
			return ShopServer.error(18, "回答错误");
		}
		if (kind.equals("FEEDBACK")) {
			String mobile = call.json.optString("mobile");
			if (answer.isEmpty()) {
				return ShopServer.error(15, "反馈内容不能为空");
			}
			if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
				return ShopServer.error(16, "手机号码格式不正确");
			}
		}
		call.user.getJSONArray("records").put(new JSONObject()
				.put("change_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("change_desc", "广告奖励：" + ad.getString("title")).put("pay_points", ad.getString("award_val"))
				.put("user_money", "0.00").put("change_type", "99").put("pay_type", "元宝").put("ad_id", ad.getString("id")));
		return ShopServer.reply(new JSONObject().put("award_val", ad.getString("award_val"))
				.put("integral", String.valueOf(UserRoutes.coins(call.user))));
	}
}
