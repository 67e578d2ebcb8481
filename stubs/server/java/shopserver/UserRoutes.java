/*
 * The shop server replacement's user paths: the coins of the signed-in user, computed from
 * their coin records; the daily check-in (once a day, its coins become a record); and the
 * address of the points mall, an outside service.
 */
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserRoutes {
	static final int QIANDAO_COINS = 5;

	static void register(ShopServer server) {
		server.route("/user/gold_list", true, call -> {
			JSONObject page = ShopServer.page(call, records(call.user));
			JSONObject data = new JSONObject().put("integral", String.valueOf(coins(call.user)))
					.put("account", page.get("data"));
			return page.put("data", data);
		});
		server.route("/user/qiandao", true, call -> {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (today.equals(call.user.optString("qiandao_date"))) {
				return ShopServer.error(19, "今天已经签到过了");
			}
			call.user.put("qiandao_date", today);
			call.user.getJSONArray("records").put(new JSONObject().put("change_time", today + " 00:00:00")
					.put("change_desc", "每日签到").put("pay_points", String.valueOf(QIANDAO_COINS)).put("user_money", "0.00")
					.put("change_type", "99").put("pay_type", "元宝"));
			return ShopServer.reply(new JSONObject().put("state", "1").put("award_type", "integral")
					.put("incre", String.valueOf(QIANDAO_COINS)));
		});
		server.route("/user/duiba", true, call -> ShopServer.reply(new JSONObject().put("url",
				server.baseUrl() + "/duiba/mall&uid=" + call.user.getString("id"))));
		server.route("/user/point", true, call ->
				ShopServer.reply(new JSONObject().put("integral", String.valueOf(coins(call.user)))));
	}

	/** The user's coin records, newest first. */
	static List<JSONObject> records(JSONObject user) throws JSONException {
		JSONArray array = user.getJSONArray("records");
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			records.add(array.getJSONObject(i));
		}
		Collections.sort(records, (a, b) -> b.optString("change_time").compareTo(a.optString("change_time")));
		return records;
	}

	static int coins(JSONObject user) throws JSONException {
		int sum = 0;
		for (JSONObject record : records(user)) {
			sum += Integer.parseInt(record.getString("pay_points"));
		}
		return sum;
	}
}
