/*
 * The shop server replacement's account paths: SMS codes (never sent: kept per phone, printed,
 * and read by tests through lastCode), sign-in by phone and code, WeChat binding, sign-up and
 * sign-in by name and password, and the help articles of the seed. A sign-in answers data
 * {session {uid, sid}, user}.
 */
package shopserver;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountRoutes {
	private static final Random random = new Random();

	static void register(ShopServer server) {
		server.route("/user/sendsms", false, call -> {
			String phone = call.json.optString("mobile_phone");
			if (!phone.matches("1[3-8]\\d{9}")) {
				return ShopServer.error(2, "手机号码格式不正确");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			server.codes.put(phone, code);
			System.out.println("SMS code for " + phone + ": " + code);
			return ShopServer.reply(new JSONObject());
		});
		server.route("/user/validatesms", false, call -> {
			String phone = call.json.optString("mobile_phone");
			String code = server.codes.get(phone);
			if (code == null || !code.equals(call.json.optString("code"))) {
				return ShopServer.error(3, "验证码错误");
			}
			JSONObject user;
			JSONObject owner = find(server, "mobile_phone", phone);
			if (call.user != null) {
				// A signed-in user verifies a new phone, which becomes theirs.
				if (owner != null && owner != call.user) {
					return ShopServer.error(8, "该手机号已绑定其他帐号");
				}
				user = call.user;
			} else if (call.json.optString("name").length() > 0) {
				user = byPassword(server, call.json);
				if (user == null) {
					return ShopServer.error(4, "用户名或密码错误");
				}
			} else {
				user = owner;
			}
			if (user == null) {
				user = create(server, phone, phone, "");
			}
			server.codes.remove(phone);
			user.put("mobile_phone", phone);
			if (call.json.optString("openid").length() > 0) {
				user.put("openid", call.json.getString("openid")).put("unionid", call.json.optString("unionid"));
			}
			return signedIn(server, user);
		});
		server.route("/user/checkWxPhone", false, call -> {
			String openid = call.json.optString("openid");
			JSONObject user = openid.isEmpty() ? null : find(server, "openid", openid);
			return user == null ? ShopServer.error(5, "微信帐号未绑定手机") : signedIn(server, user);
		});
		server.route("/user/signup", false, call -> {
			String name = call.json.optString("name");
			String phone = call.json.optString("mobile_phone");
			if (name.isEmpty() || call.json.optString("password").length() < 6 || !phone.matches("1[3-8]\\d{9}")) {
				return ShopServer.error(6, "请填写用户名、6位以上密码和手机号");
			}
			if (find(server, "name", name) != null || find(server, "mobile_phone", phone) != null) {
				return ShopServer.error(7, "用户名或手机号已注册");
			}
			create(server, name, phone, call.json.getString("password"));
			return ShopServer.reply(new JSONObject());
		});
		server.route("/article", false, call -> {
			JSONArray articles = server.seed.getJSONArray("articles");
			for (int i = 0; i < articles.length(); i++) {
				if (articles.getJSONObject(i).getInt("id") == call.json.optInt("article_id")) {
					return ShopServer.reply(articles.getJSONObject(i));
				}
			}
			return ShopServer.error(8, "文章不存在");
		});
		server.route("/user/signin", false, call -> {
			JSONObject user = byPassword(server, call.json);
			return user == null ? ShopServer.error(4, "用户名或密码错误") : signedIn(server, user);
		});
	}

	/** The user as the app sees it: no password, coins, coupons and favourite goods counted. */
	static JSONObject user(JSONObject user) throws JSONException {
		JSONObject shown = new JSONObject(user.toString());
		shown.remove("password");
		shown.remove("records");
		shown.remove("bonus");
		shown.put("bonus_count", String.valueOf(user.has("bonus") ? user.getJSONArray("bonus").length() : 0));
		shown.put("collection_num", String.valueOf(GoodsRoutes.list(user, "collect").length()));
		return shown.put("integral", String.valueOf(UserRoutes.coins(user)));
	}

	static JSONObject find(ShopServer server, String key, String value) {
		for (JSONObject user : server.users.values()) {
			if (value.equals(user.optString(key))) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject byPassword(ShopServer server, JSONObject request) {
		JSONObject user = find(server, "name", request.optString("name"));
		return user != null && user.optString("password").equals(request.optString("password")) ? user : null;
	}

	private static JSONObject create(ShopServer server, String name, String phone, String password) throws JSONException {
		String id = String.valueOf(server.users.size() + 1);
		JSONObject user = new JSONObject().put("id", id).put("name", name).put("mobile_phone", phone)
				.put("password", password).put("records", new JSONArray());
		server.users.put(id, user);
		return user;
	}

	private static JSONObject signedIn(ShopServer server, JSONObject user) throws JSONException {
		String uid = user.getString("id");
		JSONObject session = new JSONObject().put("uid", uid).put("sid", server.openSession(uid));
		return ShopServer.reply(new JSONObject().put("session", session).put("user", user(user)));
	}
}
