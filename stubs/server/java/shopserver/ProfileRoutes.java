/*
 * The shop server replacement's profile paths: the signed-in user, their profile fields and
 * avatar (an uploaded picture is kept and served under /avatar/), ID card verification, the
 * regions (from profile.json) and the shop's settings.
 */
package shopserver;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileRoutes {

	static void register(ShopServer server) throws java.io.IOException, JSONException {
		JSONObject profile = new JSONObject(ShopServer.read(ShopServer.class.getResourceAsStream("profile.json"),
				StandardCharsets.UTF_8));
		Map<String, byte[]> avatars = new HashMap<String, byte[]>();
		server.route("/user/info", true, call -> ShopServer.reply(AccountRoutes.user(call.user)));
		// Keeps every key sent; the area is kept as the address and the signature under the
		// name the app reads it by.
		server.route("/userinfo/updateInfo", true, call -> {
			for (Iterator<String> keys = call.json.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("session")) {
					String field = key.equals("location") ? "address" : key.equals("sign") ? "wx_nickname" : key;
					call.user.put(field, call.json.get(key));
				}
			}
			byte[] avatar = call.files.get("avatar");
			if (avatar != null) {
				String path = "/avatar/" + call.user.getString("id") + "-" + (avatars.size() + 1) + ".jpg";
				avatars.put(path, avatar);
				call.user.put("avatar", "http://127.0.0.1:" + server.getPort() + path);
			}
			return ShopServer.reply(AccountRoutes.user(call.user));
		});
		server.route("/user/auth_idcard", true, call -> {
			String name = call.json.optString("real_name");
			String idCard = call.json.optString("id_card");
			if (name.trim().isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
				return ShopServer.error(9, "身份证信息有误");
			}
			call.user.put("real_name", name).put("id_card", idCard);
			return ShopServer.reply(AccountRoutes.user(call.user));
		});
		for (String level : new String[] { "/region1", "/region2", "/region3" }) {
			server.route(level, false, call -> {
				List<JSONObject> children = new ArrayList<JSONObject>();
				JSONArray regions = profile.getJSONArray("regions");
				for (int i = 0; i < regions.length(); i++) {
					JSONObject region = regions.getJSONObject(i);
					if (region.getInt("parent") == call.json.optInt("parent_id")) {
						children.add(new JSONObject().put("id", region.get("id")).put("name", region.get("name")));
					}
				}
				return ShopServer.reply(new JSONArray(children));
			});
		}
		server.route("/config", false, call -> ShopServer.reply(profile.getJSONObject("config")));
		server.http.createContext("/avatar/", exchange -> {
			byte[] body = avatars.get(exchange.getRequestURI().getPath());
			exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
	}
}
