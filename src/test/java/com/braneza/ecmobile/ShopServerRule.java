package com.braneza.ecmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.braneza.ecmobile.protocol.SESSION;
import com.telmedex.i.model.UserLoginModel;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Starts the shop server replacement on a free port and points the app's server setting at it.
 */
public class ShopServerRule extends ExternalResource {
	public ShopServer server;

	@Override
	protected void before() throws Throwable {
		// The shared sign-in model would otherwise keep an earlier test's Application.
		java.lang.reflect.Field model = UserLoginModel.class.getDeclaredField("model");
		model.setAccessible(true);
		model.set(null, null);
		server = new ShopServer(0);
		server.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("server_url", server.baseUrl()).commit();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/**
	 * Signs in with the phone and the SMS code the server keeps, through the app's sign-in model,
	 * from signed out (a signed-in user's verified phone would become theirs).
	 */
	public void signIn(String phone) throws InterruptedException {
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
		UserLoginModel model = UserLoginModel.getModel(RuntimeEnvironment.getApplication());
		model.sendsms(phone);
		await(() -> server.lastCode(phone) != null);
		model.validatesms("", "", phone, server.lastCode(phone), "", "", "");
		await(() -> !SESSION.getInstance().sid.isEmpty());
	}

	/**
	 * Runs the main looper until the condition holds, as replies arrive; fails after 10 s.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no reply in time");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
