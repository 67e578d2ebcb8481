/*
 * The shop server replacement's wallet paths: coupons (types and serials from wallet.json, each
 * serial added once, kept on the user as "bonus"), coin cards (each card used once; its coins become a coin record), money
 * records and orders of the seed, per signed-in user.
 */
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WalletRoutes {

	static void register(ShopServer server) throws java.io.IOException, JSONException {
		JSONObject wallet = new JSONObject(ShopServer.read(ShopServer.class.getResourceAsStream("wallet.json"),
				java.nio.charset.StandardCharsets.UTF_8));
		server.route("/bonus/list", true, call -> {
			JSONArray list = new JSONArray();
			JSONArray owned = bonus(call.user);
			for (int i = 0; i < owned.length(); i++) {
				JSONObject bonus = new JSONObject(type(wallet, owned.getJSONObject(i).getInt("type_id")).toString());
				list.put(bonus.put("bonus_id", owned.getJSONObject(i).get("bonus_id")).put("bonus_sn",
						owned.getJSONObject(i).get("bonus_sn")));
			}
			return ShopServer.reply(list);
		});
		server.route("/bonus/add", true, call -> {
			String serial = call.json.optString("bonus_sn");
			JSONObject serials = wallet.getJSONObject("serials");
			if (!serials.has(serial)) {
				return ShopServer.error(10, "优惠券序列号不存在");
			}
			for (JSONObject user : server.users.values()) {
				JSONArray owned = bonus(user);
				for (int i = 0; i < owned.length(); i++) {
					if (serial.equals(owned.getJSONObject(i).getString("bonus_sn"))) {
						return ShopServer.error(11, "优惠券已被使用");
					}
				}
			}
			bonus(call.user).put(new JSONObject().put("bonus_id", serial).put("bonus_sn", serial).put("type_id", serials.getInt(serial)));
			return ShopServer.reply(new JSONObject());
		});
		server.route("/usercard/bind", true, call -> {
			JSONArray cards = wallet.getJSONArray("cards");
			for (int i = 0; i < cards.length(); i++) {
				JSONObject card = cards.getJSONObject(i);
				if (card.getString("card_no").equals(call.json.optString("card_no"))
						&& card.getString("card_pass").equals(call.json.optString("card_pass"))) {
					if (card.has("used_by")) {
						return ShopServer.error(12, "该元宝卡已使用");
					}
					card.put("used_by", call.user.getString("id"));
					call.user.getJSONArray("records").put(new JSONObject()
							.put("change_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
							.put("change_desc", "元宝卡充值").put("pay_points", card.getString("points"))
							.put("user_money", "0.00").put("change_type", "99").put("pay_type", "元宝"));
					return ShopServer.reply(new JSONObject());
				}
			}
			return ShopServer.error(13, "元宝卡卡号或密码错误");
		});
		server.route("/user/money_list", true, call -> ShopServer.reply(perUser(wallet, "money_records", call.user)));
		server.route("/order/list", true, call -> {
			JSONArray orders = perUser(wallet, "orders", call.user);
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (int i = 0; i < orders.length(); i++) {
				if (orders.getJSONObject(i).getString("status").equals(call.json.optString("type"))) {
					shown.add(orders.getJSONObject(i));
				}
			}
			return ShopServer.reply(new JSONArray(shown));
		});
	}

	/** The user's coupons, kept on the user. */
	private static JSONArray bonus(JSONObject user) throws JSONException {
		if (!user.has("bonus")) {
			user.put("bonus", new JSONArray());
		}
		return user.getJSONArray("bonus");
	}

	/** The user's array under the key, made empty when the seed has none. */
	private static JSONArray perUser(JSONObject wallet, String key, JSONObject user) throws JSONException {
		JSONObject byUser = wallet.getJSONObject(key);
		if (!byUser.has(user.getString("id"))) {
			byUser.put(user.getString("id"), new JSONArray());
		}
		return byUser.getJSONArray(user.getString("id"));
	}

	private static JSONObject type(JSONObject wallet, int typeId) throws JSONException {
		JSONArray types = wallet.getJSONArray("bonus_types");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getInt("type_id") == typeId) {
				return types.getJSONObject(i);
			}
		}
		throw new JSONException("no coupon type " + typeId);
	}
}
