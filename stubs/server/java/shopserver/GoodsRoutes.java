/*
 * The shop server replacement's goods paths: categories, goods search, a goods item, goods that
 * coins buy and promotions, all from goods.json; and per user, favourite goods (the user's
 * "collect" ids, newest last) and the cart (the user's "cart" of {goods_id, goods_number}); the
 * home data: the three best goods promoted, and every goods.
 */
package shopserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsRoutes {
	static final int ERROR_NO_GOODS = 13;

	static void register(ShopServer server) throws IOException, JSONException {
		JSONObject shop = new JSONObject(new String(GoodsRoutes.class.getResourceAsStream("goods.json").readAllBytes(),
				StandardCharsets.UTF_8));
		JSONArray categories = shop.getJSONArray("categories");
		JSONArray goods = shop.getJSONArray("goods");
		server.route("/category", false, call -> ShopServer.reply(categories));
		server.route("/home/category", false, call -> {
			JSONArray data = new JSONArray();
			for (int i = 0; i < categories.length(); i++) {
				JSONObject category = categories.getJSONObject(i);
				List<JSONObject> found = search(goods, category.optString("id"), "is_best");
				data.put(new JSONObject(category.toString()).put("goods", new JSONArray(found.subList(0, Math.min(2, found.size())))));
			}
			return ShopServer.reply(data);
		});
		server.route("/search", false, call -> {
			JSONObject filter = call.json.optJSONObject("filter");
			return ShopServer.page(call, search(goods, filter == null ? "" : filter.optString("category_id"),
					filter == null ? "" : filter.optString("sort_by")));
		});
		server.route("/goods", false, call -> {
			JSONObject item = find(goods, call.json.optString("goods_id"));
			return item == null ? ShopServer.error(ERROR_NO_GOODS, "商品不存在") : ShopServer.reply(item);
		});
		server.route("/exchange/list", false, call -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject item : search(goods, "", "")) {
				if (Integer.parseInt(item.getString("exchange_integral")) > 0) {
					found.add(new JSONObject(item.toString()).put("goods_id", item.get("id")).put("goods_brief", item.get("goods_desc")));
				}
			}
			return ShopServer.page(call, found);
		});
		server.route("/promotion/list", false, call -> ShopServer.reply(shop.getJSONArray("promotions")));
		server.route("/user/collect/list", true, call -> {
			JSONArray ids = list(call.user, "collect");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = ids.length() - 1; i >= 0; i--) {
				found.add(find(goods, ids.getString(i)));
			}
			return ShopServer.page(call, found);
		});
		server.route("/user/collect/create", true, call -> {
			String id = call.json.optString("goods_id");
			if (find(goods, id) == null) {
				return ShopServer.error(ERROR_NO_GOODS, "商品不存在");
			}
			remove(list(call.user, "collect"), id);
			list(call.user, "collect").put(id);
			return ShopServer.reply(new JSONObject());
		});
		server.route("/user/collect/delete", true, call -> {
			remove(list(call.user, "collect"), call.json.optString("goods_id"));
			return ShopServer.reply(new JSONObject());
		});
		server.route("/cart/create", true, call -> {
			String id = call.json.optString("goods_id");
			int number = call.json.optInt("number", 1);
			if (find(goods, id) == null || number < 1) {
				return ShopServer.error(ERROR_NO_GOODS, "商品不存在");
			}
			JSONArray cart = list(call.user, "cart");
			for (int i = 0; i < cart.length(); i++) {
				if (cart.getJSONObject(i).getString("goods_id").equals(id)) {
					cart.getJSONObject(i).put("goods_number", cart.getJSONObject(i).getInt("goods_number") + number);
					return ShopServer.reply(new JSONObject());
				}
			}
			cart.put(new JSONObject().put("goods_id", id).put("goods_number", number));
			return ShopServer.reply(new JSONObject());
		});
		server.route("/cart/list", true, call -> {
			JSONArray cart = list(call.user, "cart");
			JSONArray rows = new JSONArray();
			int count = 0;
			double amount = 0;
			for (int i = 0; i < cart.length(); i++) {
				JSONObject item = find(goods, cart.getJSONObject(i).getString("goods_id"));
				int number = cart.getJSONObject(i).getInt("goods_number");
				rows.put(new JSONObject().put("goods_id", item.get("id")).put("goods_name", item.get("name"))
						.put("goods_price", item.get("promote_price")).put("goods_number", number));
				count += number;
				amount += number * Double.parseDouble(item.getString("promote_price"));
			}
			JSONObject total = new JSONObject().put("goods_num", count).put("goods_amount", String.format("%.2f", amount));
			return ShopServer.reply(new JSONObject().put("goods_list", rows).put("total", total));
		});
		server.route("/home/data", false, call -> {
			List<JSONObject> best = search(goods, "", "is_best");
			return ShopServer.reply(new JSONObject().put("promote_goods", new JSONArray(best.subList(0, 3)))
					.put("goods", new JSONArray(search(goods, "", ""))));
		});
	}

	/**
	 * The goods of the category (every goods when it is empty); sorted by "is_best", the best
	 * come first.
	 */
	static List<JSONObject> search(JSONArray goods, String categoryId, String sortBy) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject item = goods.getJSONObject(i);
			if (categoryId.isEmpty() || item.optString("category_id").equals(categoryId)) {
				found.add(item);
			}
		}
		if (sortBy.equals("is_best")) {
			Collections.sort(found, (a, b) -> b.optInt("is_best") - a.optInt("is_best"));
		}
		return found;
	}

	static JSONObject find(JSONArray goods, String id) throws JSONException {
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).getString("id").equals(id)) {
				return goods.getJSONObject(i);
			}
		}
		return null;
	}

	/** The user's list under the key, made when missing. */
	static JSONArray list(JSONObject user, String key) throws JSONException {
		if (!user.has(key)) {
			user.put(key, new JSONArray());
		}
		return user.getJSONArray(key);
	}

	static void remove(JSONArray ids, String id) throws JSONException {
		for (int i = ids.length() - 1; i >= 0; i--) {
			if (ids.getString(i).equals(id)) {
				ids.remove(i);
			}
		}
	}
}
