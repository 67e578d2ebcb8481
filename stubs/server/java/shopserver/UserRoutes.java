/*
 * The shop server replacement's user paths: the signed-in user's profile, and their coins,
 * computed from their coin records.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserRoutes {

	static void register(ShopServer server) {
		server.route("/user/gold_list", true, call -> {
			JSONObject page = ShopServer.page(call, records(call.user));
			JSONObject data = new JSONObject().put("integral", String.valueOf(coins(call.user)))
					.put("account", page.get("data"));
			return page.put("data", data);
		});
		server.route("/user/point", true, call ->
				ShopServer.reply(new JSONObject().put("integral", String.valueOf(coins(call.user)))));
		server.route("/user/info", true, call -> ShopServer.reply(AccountRoutes.user(call.user)));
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
