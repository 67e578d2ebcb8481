/*
 * Keeps three static lists of activities, one per lifecycle stage. Each list has an add that skips
 * an activity already present and a remove that does nothing when the activity is absent. The
 * lists are shared across the process and hold their activities until removed, so every add needs
 * a matching remove.
 */
package com.braneza.BeeFramework.model;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps track of the activities that are alive, visible and in the foreground.
 */
public class ActivityManagerModel {
	public static ArrayList<Activity> liveActivityList = new ArrayList<Activity>();
	public static ArrayList<Activity> visibleActivityList = new ArrayList<Activity>();
	public static ArrayList<Activity> foregroundActivityList = new ArrayList<Activity>();

	public static void addLiveActivity(Activity activity) {
		// contains compares with equals, which Activity does not override, so one instance appears
		// at most once in a list.
		if (!liveActivityList.contains(activity)) {
			liveActivityList.add(activity);
		}
	}

	public static void removeLiveActivity(Activity activity) {
		liveActivityList.remove(activity);
	}

	public static void addVisibleActivity(Activity activity) {
		if (!visibleActivityList.contains(activity)) {
			visibleActivityList.add(activity);
		}
	}

	public static void removeVisibleActivity(Activity activity) {
		visibleActivityList.remove(activity);
	}

	public static void addForegroundActivity(Activity activity) {
		if (!foregroundActivityList.contains(activity)) {
			foregroundActivityList.add(activity);
		}
	}

	public static void removeForegroundActivity(Activity activity) {
		foregroundActivityList.remove(activity);
	}
}
