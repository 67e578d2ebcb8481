/*
 * Converts between epoch milliseconds and formatted date strings with SimpleDateFormat, using the
 * pattern yyyy-MM-dd HH:mm:ss when none is given. Each call builds its own formatter, so no
 * formatter state is shared between calls. Failures become sentinel results instead of exceptions:
 * 0 from toTime, an empty string from toDateTime and null from toDate.
 */
package com.braneza.BeeFramework.Utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {
	public static long Now() {
		return System.currentTimeMillis();
	}

	public static String NowString() {
		return toDateTime(System.currentTimeMillis());
	}

	public static String NowString(String strFormat) {
		return toDateTime(System.currentTimeMillis(), strFormat);
	}

	public static long toTime(String strDateTime) {
		return toTime(strDateTime, "yyyy-MM-dd HH:mm:ss");
	}

	@SuppressLint("SimpleDateFormat")
	public static long toTime(String strDateTime, String strFormat) {
		// 0 is also the failure result, so callers cannot tell an empty pattern or a parse failure
		// apart from the epoch instant itself.
		long l = 0;
		if (strFormat == null || strFormat.equals(""))
			return l;
		SimpleDateFormat df = new SimpleDateFormat(strFormat);
		try {
			Date d = df.parse(strDateTime);
			l = d.getTime();
		} catch (ParseException e) {
			// The parse error is printed and swallowed, and the method still returns 0.
			e.printStackTrace();
		}
		return l;
	}

	public static String toDateTime(long l) {
		return toDateTime(l, "yyyy-MM-dd HH:mm:ss");
	}

	@SuppressLint("SimpleDateFormat")
	public static String toDateTime(long l, String strFormat) {
		String strDateTime = "";
		if (strFormat == null || strFormat.equals(""))
			return strDateTime;
		SimpleDateFormat df = new SimpleDateFormat(strFormat);
		// The long is autoboxed, and DateFormat.format treats a Number as milliseconds since the
		// epoch.
		strDateTime = df.format(l);
		return strDateTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date toDate(String sDate, String strFormat) {
		Date d = null;
		if (strFormat == null || strFormat.equals(""))
			return d;
		SimpleDateFormat df = new SimpleDateFormat(strFormat);
		try {
			// Unlike toTime, a parse failure here is ignored without printing, and d stays null.
			d = df.parse(sDate);
		} catch (ParseException e) {
		}
		return d;
	}
}
