/*
 * Replacement for the shop's API server, for tests and local runs: HTTP on a given port (0 for
 * any free one), routing on the path after "?url=" with its "&" tail, answering
 * {"status":{...},"data":...,"paginated":{...}}. State lives in memory, starting from seed.json;
 * every answer is computed from that state and the request. Signed-in calls need a valid
 * session {uid, sid} in the request's "json" form field.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
	public static final int ERROR_SESSION = 100;

	/** One request: the "json" form field, the url's "&" tail and, on signed-in calls, the user. */
	public static class Call {
		public final JSONObject json;
		public final Map<String, String> tail;
		/** The files of a multipart request, by field name. */
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public JSONObject user;

		Call(JSONObject json, Map<String, String> tail) {
			this.json = json;
			this.tail = tail;
		}
	}

	public interface Route {
		JSONObject answer(Call call) throws JSONException;
	}

	final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Set<String> signedIn = new HashSet<String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	final JSONObject seed;
	public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	final Map<String, String> codes = new HashMap<String, String>();
	/** The ads, from ads.json. */
	public final List<JSONObject> ads = new ArrayList<JSONObject>();

	public ShopServer(int port) throws IOException, JSONException {
		seed = new JSONObject(read(ShopServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8));
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			JSONObject user = seedUsers.getJSONObject(i);
			users.put(user.getString("id"), user);
		}
		UserRoutes.register(this);
		AccountRoutes.register(this);
		GoodsRoutes.register(this);
		WalletRoutes.register(this);
		AdRoutes.register(this);
		HongbaoRoutes.register(this);
		DistributeRoutes.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		ProfileRoutes.register(this);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address the app's server setting takes. */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/?url=";
	}

	/** Adds a path; a signed-in one answers only to a valid session. */
	public void route(String path, boolean needsSession, Route route) {
		routes.put(path, route);
		if (needsSession) {
			signedIn.add(path);
		}
	}

	/** Opens a session for the user and returns its sid. */
	public synchronized String openSession(String uid) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, uid);
		return sid;
	}

	/** The last SMS code sent to the phone and not yet used. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public static JSONObject reply(Object data) throws JSONException {
		return status(1, 0, "").put("data", data);
	}

	public static JSONObject error(int code, String desc) throws JSONException {
		return status(0, code, desc);
	}

	private static JSONObject status(int succeed, int code, String desc) throws JSONException {
		JSONObject status = new JSONObject().put("succeed", succeed).put("error_code", code).put("error_desc", desc);
		return new JSONObject().put("status", status);
	}

	/**
	 * Answers one page of items when the request has a pagination {page, count} (page from 1),
	 * else all of them.
	 */
	public static JSONObject page(Call call, List<?> items) throws JSONException {
		JSONObject pagination = call.json.optJSONObject("pagination");
		int total = items.size();
		int from = 0;
		int to = total;
		if (pagination != null && pagination.optInt("count") > 0) {
			int count = pagination.optInt("count");
			from = Math.min(total, (Math.max(pagination.optInt("page"), 1) - 1) * count);
			to = Math.min(total, from + count);
		}
		JSONObject paginated = new JSONObject().put("total", total).put("count", to - from).put("more", to < total ? 1 : 0);
		return reply(new JSONArray(items.subList(from, to))).put("paginated", paginated);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String path = "";
		Map<String, String> tail = new HashMap<String, String>();
		if (query != null && query.startsWith("url=")) {
			String[] parts = query.substring(4).split("&");
			path = URLDecoder.decode(parts[0], "UTF-8");
			tail = form(query.substring(4 + parts[0].length()));
		}
		byte[] body;
		int code = 200;
		try {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			String text = read(exchange.getRequestBody(), StandardCharsets.ISO_8859_1);
			Map<String, String> fields = type != null && type.startsWith("multipart/form-data")
					? multipart(text, type.substring(type.indexOf("boundary=") + 9), files)
					: form(new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			String json = fields.get("json");
			Call call = new Call(new JSONObject(json != null ? json : "{}"), tail);
			call.files.putAll(files);
			body = answer(path, call).toString().getBytes(StandardCharsets.UTF_8);
		} catch (NoSuchPath e) {
			code = 404;
			body = ("{\"error\":\"no such path: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			code = 400;
			body = ("{\"error\":\"bad request\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(String path, Call call) throws JSONException {
		Route route = routes.get(path);
		if (route == null) {
			throw new NoSuchPath();
		}
		JSONObject session = call.json.optJSONObject("session");
		String uid = session == null ? null : sessions.get(session.optString("sid"));
		if (uid != null && uid.equals(session.optString("uid"))) {
			call.user = users.get(uid);
		} else if (signedIn.contains(path)) {
			return error(ERROR_SESSION, "Invalid session");
		}
		return route.answer(call);
	}

	private static class NoSuchPath extends RuntimeException {
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** The fields of a multipart body read as ISO-8859-1 (so bytes stay bytes); files go to files. */
	private static Map<String, String> multipart(String text, String boundary, Map<String, byte[]> files) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String part : text.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head) {
				continue;
			}
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				files.put(name.group(1), value);
			} else {
				fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	static String read(InputStream in, java.nio.charset.Charset charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString(charset.name());
	}

	public static void main(String[] args) throws Exception {
		ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("Shop server listening on " + server.baseUrl());
	}
}
