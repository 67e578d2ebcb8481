/*
 * Talks to the shop server replacement over plain HTTP, without the app: each test starts a server
 * and stops it afterwards, and posts JSON as a form field. It checks that signed-in calls need a
 * session the server opened for that uid, and how the coin list is split into pages.
 */
package shopserver;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ShopServerTest {
	private ShopServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server take a free port; baseUrl then gives the address to call.
		server = new ShopServer(0);
		server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	private JSONObject post(String path, JSONObject json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		// Turning on output makes the request a POST; the body is one form field, json, holding
		// the URL-encoded request.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next returns the whole reply
			// body.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	private JSONObject session(String uid, String sid) throws Exception {
		return new JSONObject().put("session", new JSONObject().put("uid", uid).put("sid", sid));
	}

	@Test
	public void signedInCallNeedsAValidSession() throws Exception {
		assertEquals(100, post("/user/point", new JSONObject()).getJSONObject("status").getInt("error_code"));
		// Both a missing session and a sid the server never issued give error code 100.
		assertEquals(100, post("/user/point", session("1", "made-up")).getJSONObject("status").getInt("error_code"));
		JSONObject ok = post("/user/point", session("1", server.openSession("1")));
		assertEquals(1, ok.getJSONObject("status").getInt("succeed"));
		assertEquals("25", ok.getJSONObject("data").getString("integral"));
	}

	@Test
	public void listIsPagedWithMoreUntilTheLastPage() throws Exception {
		JSONObject request = session("1", server.openSession("1"));
		request.put("pagination", new JSONObject().put("page", 1).put("count", 2));
		// The list holds three entries: with count 2, page 1 has the first two and more is 1, page
		// 2 has the last one and more is 0.
		JSONObject first = post("/user/gold_list", request);
		assertEquals(2, first.getJSONObject("data").getJSONArray("account").length());
		assertEquals(1, first.getJSONObject("paginated").getInt("more"));
		assertEquals(3, first.getJSONObject("paginated").getInt("total"));

		request.getJSONObject("pagination").put("page", 2);
		JSONObject last = post("/user/gold_list", request);
		assertEquals(1, last.getJSONObject("data").getJSONArray("account").length());
		assertEquals("20", last.getJSONObject("data").getJSONArray("account").getJSONObject(0).getString("pay_points"));
		assertEquals(0, last.getJSONObject("paginated").getInt("more"));
	}
}
