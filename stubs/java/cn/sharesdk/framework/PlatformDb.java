/*
 * Stand-in for ShareSDK's store of a signed-in platform account (an outside service that can't
 * be had here): it holds no account.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	public String get(String key) {
		return null;
	}

	public String getToken() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}
