/*
 * Replacement for the local store's utility class, written from the app's calls: tells whether a
 * text is an e-mail address.
 */
package com.external.activeandroid.util;

import java.util.regex.Pattern;

public final class ReflectionUtils {
	private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}
}
