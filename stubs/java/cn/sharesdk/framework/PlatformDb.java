/*
 * Stand-in for ShareSDK's store of a signed-in platform account (an outside service that can't
 * be had here): once signed in it holds the stand-in's one account.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	boolean signedIn;

	public String get(String key) {
		return signedIn ? "standin-" + key : null;
	}

	public String getToken() {
		return signedIn ? "standin-token" : null;
	}

	public String getUserName() {
		return signedIn ? "微信用户" : null;
	}

	public String getUserIcon() {
		return signedIn ? "" : null;
	}
}
