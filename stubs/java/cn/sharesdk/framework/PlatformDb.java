/*
 * Stand-in for ShareSDK's store of a signed-in platform account (an outside service that can't
 * be had here): it holds no account.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	public String getToken() {
		return get("token");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}
}
