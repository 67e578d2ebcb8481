/*
 * The shop server replacement's red packet paths, starting from hongbao.json. /bouns/person
 * claims a packet when the request has a kouling, and else sends one: its cost is paid from the
 * sender's coins, or, when they fall short, it waits unpaid for Alipay (data id and price).
 * Claiming adds a coin record; a packet is claimed once per user and runs out.
 */
package shopserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HongbaoRoutes {
	private static final Random random = new Random();
	private static final int ACTIVE = 1, CLAIMED_OUT = 2, EXPIRED = 3;

	static void register(ShopServer server) throws IOException, JSONException {
		JSONArray packets = new JSONObject(ShopServer.read(ShopServer.class.getResourceAsStream("hongbao.json"), java.nio.charset.StandardCharsets.UTF_8))
				.getJSONArray("packets");
		server.route("/bouns/person", true, call -> call.json.optString("kouling").isEmpty()
				? send(packets, call) : claim(server, packets, call));
		server.route("/hongbao/info", true, call -> {
			JSONObject packet = null;
			for (int i = 0; i < packets.length(); i++) {
				JSONObject p = packets.getJSONObject(i);
				if (p.getString("id").equals(call.json.optString("redproduct_id"))
						|| claimBy(p, "logId", call.json.optString("redproduct_log_id")) != null) {
					packet = p;
				}
			}
			if (packet == null) {
				return ShopServer.error(35, "红包不存在");
			}
			List<JSONObject> claimers = new ArrayList<JSONObject>();
			int sum = 0;
			for (int i = 0; i < packet.getJSONArray("claims").length(); i++) {
				JSONObject claim = packet.getJSONArray("claims").getJSONObject(i);
				sum += claim.getInt("get_bouns");
				claimers.add(0, person(server, claim.getString("userId")).put("datetime", claim.getString("datetime"))
						.put("get_bouns", claim.getString("get_bouns")));
			}
			JSONObject page = ShopServer.page(call, claimers);
			String title = "已领取" + claimers.size() + "/" + packet.getInt("num") + "个，共" + sum + "/"
					+ packet.getInt("bouns") + "元宝";
			return page.put("data", shown(server, packet).put("title", title).put("bouns_recevielist", page.get("data")));
		});
		server.route("/bouns/bounsList", true, call -> {
			String uid = call.user.getString("id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int sum = 0;
			for (int i = 0; i < packets.length(); i++) {
				JSONObject packet = packets.getJSONObject(i);
				JSONObject claim = claimBy(packet, "userId", uid);
				if (call.json.optString("type").equals("send") && packet.getString("userId").equals(uid)
						&& packet.getInt("state") != 0) {
					sum += packet.getInt("bouns");
					rows.add(shown(server, packet));
				} else if (call.json.optString("type").equals("get") && claim != null) {
					sum += claim.getInt("get_bouns");
					rows.add(shown(server, packet).put("logId", claim.getString("logId"))
							.put("get_bouns", claim.getString("get_bouns")).put("datetime", claim.getString("datetime")));
				}
			}
			Collections.sort(rows, (a, b) -> b.optString("datetime").compareTo(a.optString("datetime")));
			JSONObject page = ShopServer.page(call, rows);
			JSONObject total = person(server, uid).put("total", String.valueOf(rows.size())).put("sum", String.valueOf(sum));
			return page.put("data", new JSONObject().put("res_info", total).put("bouns_list", page.get("data")));
		});
	}

	private static JSONObject claim(ShopServer server, JSONArray packets, ShopServer.Call call) throws JSONException {
		JSONObject packet = null;
		for (int i = 0; i < packets.length(); i++) {
			JSONObject p = packets.getJSONObject(i);
			if (p.getString("kouling").equals(call.json.getString("kouling")) && p.getInt("state") != 0) {
				packet = p;
			}
		}
		String uid = call.user.getString("id");
		if (packet == null) {
			return ShopServer.error(30, "红包口令不正确");
		} else if (claimBy(packet, "userId", uid) != null) {
			return ShopServer.error(31, "您已经领过这个红包了");
		} else if (packet.getInt("state") == CLAIMED_OUT) {
			return ShopServer.error(32, "红包已经领完了");
		} else if (packet.getInt("state") == EXPIRED) {
			return ShopServer.error(33, "红包已经过期了");
		}
		JSONArray claims = packet.getJSONArray("claims");
		int amount;
		if (!packet.getString("bouns_type").equals("2")) {
			amount = packet.getInt("single");
		} else {
			int left = packet.getInt("num") - claims.length();
			int remaining = packet.getInt("bouns");
			for (int i = 0; i < claims.length(); i++) {
				remaining -= claims.getJSONObject(i).getInt("get_bouns");
			}
			// at least 1 for each packet still left after this one
			amount = left == 1 ? remaining : 1 + random.nextInt(remaining - left + 1);
		}
		String now = now();
		JSONObject claim = new JSONObject().put("logId", packet.getString("id") + "-" + (claims.length() + 1))
				.put("userId", uid).put("get_bouns", String.valueOf(amount)).put("datetime", now);
		claims.put(claim);
		if (claims.length() == packet.getInt("num")) {
			packet.put("state", CLAIMED_OUT);
		}
		call.user.getJSONArray("records").put(record(now, "领取红包", amount));
		return ShopServer.reply(shown(server, packet).put("logId", claim.getString("logId"))
				.put("get_bouns", String.valueOf(amount)).put("datetime", now));
	}

	private static JSONObject send(JSONArray packets, ShopServer.Call call) throws JSONException {
		int num = call.json.optInt("num");
		int point = call.json.optInt("point");
		boolean lucky = call.json.optString("bouns_type").equals("2");
		int cost = lucky ? point : num * point;
		if (num < 1 || num > 100 || point < 1 || (lucky ? num > point : !call.json.optString("bouns_type").equals("1"))
				|| cost > 50000) {
			return ShopServer.error(34, "红包个数或金额不正确");
		}
		String kouling;
		do {
			kouling = String.valueOf(10000000 + random.nextInt(90000000));
		} while (find(packets, kouling));
		String id = String.valueOf(packets.length() + 1);
		String now = now();
		int coins = UserRoutes.coins(call.user);
		JSONObject packet = new JSONObject().put("id", id).put("userId", call.user.getString("id")).put("kouling", kouling)
				.put("bouns_type", lucky ? "2" : "1").put("num", num).put("bouns", cost)
				.put("single", lucky ? "" : String.valueOf(point)).put("content", call.json.optString("content"))
				.put("state", cost <= coins ? ACTIVE : 0).put("datetime", now).put("claims", new JSONArray());
		packets.put(packet);
		JSONObject data = new JSONObject().put("kouling", kouling);
		if (cost <= coins) {
			call.user.getJSONArray("records").put(record(now, "发红包", -cost));
		} else {
			data.put("id", id).put("price", String.format("%.2f", (cost - coins) / 100.0));
		}
		return ShopServer.reply(data);
	}

	private static boolean find(JSONArray packets, String kouling) throws JSONException {
		for (int i = 0; i < packets.length(); i++) {
			if (packets.getJSONObject(i).getString("kouling").equals(kouling)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject claimBy(JSONObject packet, String key, String value) throws JSONException {
		JSONArray claims = packet.getJSONArray("claims");
		for (int i = 0; i < claims.length(); i++) {
			if (claims.getJSONObject(i).getString(key).equals(value)) {
				return claims.getJSONObject(i);
			}
		}
		return null;
	}

	/** The packet as the app sees it, with its sender's name and avatar. */
	private static JSONObject shown(ShopServer server, JSONObject packet) throws JSONException {
		JSONObject shown = person(server, packet.getString("userId"));
		for (String key : new String[] { "kouling", "bouns_type", "content", "single", "state", "datetime", "company",
				"logo", "ad_url", "bg_img" }) {
			shown.put(key, packet.opt(key));
		}
		return shown.put("redId", packet.getString("id")).put("bouns", String.valueOf(packet.getInt("bouns")));
	}

	/** A user's name and avatar; people outside this server's users show no name. */
	private static JSONObject person(ShopServer server, String uid) throws JSONException {
		JSONObject user = server.users.containsKey(uid) ? server.users.get(uid) : new JSONObject();
		return new JSONObject().put("nicheng", user.optString("nicheng")).put("user_name", user.optString("name"))
				.put("avatar", user.optString("avatar"));
	}

	private static JSONObject record(String time, String desc, int points) throws JSONException {
		return new JSONObject().put("change_time", time).put("change_desc", desc).put("pay_points", String.valueOf(points))
				.put("user_money", "0.00").put("change_type", "99").put("pay_type", "元宝");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
