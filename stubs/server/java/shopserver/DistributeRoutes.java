/*
 * The shop server replacement's distribution paths. Allies are the users whose parent is me
 * (level 1), whose parent is a level-1 ally (level 2) or a level-2 ally (level 3); each level
 * earns its rate of the goods amount of its allies' orders, cancelled (2) and revoked (3) orders
 * aside. The ranking counts the users each parent invited in the last week, month or ever.
 * Seed: distribute.json (its users join the server's users; parent links and the time each
 * ally joined, the orders keyed by buyer, the rates and the invite link).
 */
package shopserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DistributeRoutes {
	private static final long DAY = 24L * 3600 * 1000;

	static void register(ShopServer server) throws IOException, JSONException {
		JSONObject seed = new JSONObject(ShopServer.read(ShopServer.class.getResourceAsStream("distribute.json"), java.nio.charset.StandardCharsets.UTF_8));
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			server.users.put(seedUsers.getJSONObject(i).getString("id"), seedUsers.getJSONObject(i));
		}
		Map<String, String> parents = new HashMap<String, String>();
		Map<String, Long> joined = new HashMap<String, Long>();
		JSONObject allies = seed.getJSONObject("allies");
		for (Iterator<String> ids = allies.keys(); ids.hasNext();) {
			String id = ids.next();
			parents.put(id, allies.getJSONObject(id).getString("parent_id"));
			joined.put(id, System.currentTimeMillis() - allies.getJSONObject(id).getInt("days_ago") * DAY);
		}
		JSONObject orders = seed.getJSONObject("orders");
		JSONArray rates = seed.getJSONArray("rates");

		server.route("/distribute/distribute", true, call -> {
			String me = call.user.getString("id");
			String act = call.tail.get("act");
			if ("default".equals(act)) {
				JSONObject mengyou = new JSONObject();
				int total = 0, count = 0;
				double sales = 0, commission = 0;
				for (int level = 1; level <= 3; level++) {
					List<String> ids = allies(parents, me, level);
					mengyou.put(new String[] { "yiji", "erji", "sanji" }[level - 1], String.valueOf(ids.size()));
					total += ids.size();
					for (String id : ids) {
						for (JSONObject order : paid(orders, id)) {
							count++;
							sales += order.getDouble("goods_amount");
							commission += order.getDouble("goods_amount") * rates.getDouble(level - 1);
						}
					}
				}
				JSONObject fencheng = new JSONObject().put("order_num", String.valueOf(count))
						.put("order_amount", money(sales)).put("setmoney", money(commission));
				return ShopServer.reply(new JSONObject().put("mengyou", mengyou.put("total", String.valueOf(total)))
						.put("fencheng", fencheng).put("url", seed.getString("invite_url") + me));
			}
			int level = call.json.optInt("level");
			if ("fenxiao".equals(act) && level >= 1 && level <= 3) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String id : allies(parents, me, level)) {
					JSONObject user = server.users.get(id);
					double sales = 0;
					List<JSONObject> paid = paid(orders, id);
					for (JSONObject order : paid) {
						sales += order.getDouble("goods_amount");
					}
					rows.add(new JSONObject().put("user_id", id).put("user_name", user.getString("name"))
							.put("nicheng", user.optString("nicheng")).put("level", String.valueOf(level))
							.put("order_num", String.valueOf(paid.size())).put("order_amount", money(sales))
							.put("setmoney", money(sales * rates.getDouble(level - 1))));
				}
				return ShopServer.page(call, rows);
			}
			String ally = call.json.optString("user_id");
			if ("myorder".equals(act) && level >= 1 && level <= 3 && allies(parents, me, level).contains(ally)) {
				String rate = rates.getString(level - 1);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				JSONArray bought = orders.optJSONArray(ally);
				for (int i = 0; bought != null && i < bought.length(); i++) {
					JSONObject order = new JSONObject(bought.getJSONObject(i).toString());
					rows.add(order.put("order_amount", order.getString("goods_amount")).put("level_money", rate)
							.put("set_money", money(earns(order) ? order.getDouble("goods_amount") * Double.parseDouble(rate) : 0)));
				}
				return ShopServer.page(call, rows);
			}
			return ShopServer.error(8, "不是您的盟友");
		});
		for (String flag : new String[] { "week", "month", "total" }) {
			long since = "week".equals(flag) ? 7 * DAY : "month".equals(flag) ? 30 * DAY : Long.MAX_VALUE;
			server.route("/distribute/sort" + flag, false, call -> {
				Map<String, Integer> counts = new HashMap<String, Integer>();
				for (String id : parents.keySet()) {
					if (System.currentTimeMillis() - joined.get(id) <= since) {
						counts.merge(parents.get(id), 1, Integer::sum);
					}
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String parent : counts.keySet()) {
					JSONObject user = server.users.get(parent);
					rows.add(new JSONObject().put("parent_id", parent).put("user_name", user.getString("name"))
							.put("nicheng", user.optString("nicheng")).put("num", String.valueOf(counts.get(parent))));
				}
				rows.sort((a, b) -> b.optInt("num") - a.optInt("num"));
				return ShopServer.reply(new JSONArray(rows));
			});
		}
	}

	/** The allies of the user at a level, 1 being the users whose parent is the user. */
	private static List<String> allies(Map<String, String> parents, String uid, int level) {
		List<String> ids = new ArrayList<String>();
		for (String id : parents.keySet()) {
			String parent = id;
			for (int i = 0; i < level && parent != null; i++) {
				parent = parents.get(parent);
			}
			if (uid.equals(parent)) {
				ids.add(id);
			}
		}
		ids.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		return ids;
	}

	/** The user's orders that earn commission: neither cancelled (2) nor revoked (3). */
	private static List<JSONObject> paid(JSONObject orders, String uid) throws JSONException {
		List<JSONObject> paid = new ArrayList<JSONObject>();
		JSONArray bought = orders.optJSONArray(uid);
		for (int i = 0; bought != null && i < bought.length(); i++) {
			if (earns(bought.getJSONObject(i))) {
				paid.add(bought.getJSONObject(i));
			}
		}
		return paid;
	}

	private static boolean earns(JSONObject order) throws JSONException {
		return "0".equals(order.getString("pay_status")) || "1".equals(order.getString("pay_status"));
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
