/*
 * Replacement for the local store's log helper (an ActiveAndroid-style ORM), written from the
 * app's calls: writes to the Android log.
 */
package com.external.activeandroid.util;

public final class Log {

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}
}
