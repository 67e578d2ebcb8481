/*
 * Stand-in for a ShareSDK platform (WeChat and the like can't be had here). Sign-in always
 * succeeds with the stand-in's one account, reported from a worker thread as the real service
 * does; sharing reports that no client is installed.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_WEBPAGE = 4;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
	}

	public boolean isClientValid() {
		return true;
	}

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				db.signedIn = true;
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		}).start();
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new WechatClientNotExistException());
		}
	}

	public static class ShareParams {
	}

	/**
	 * What the platform reports when its client app is missing.
	 */
	public static class WechatClientNotExistException extends Exception {
	}
}
