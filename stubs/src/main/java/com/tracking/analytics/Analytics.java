package com.tracking.analytics;

import android.content.Context;

/**
 * Stand-in for the outside analytics service (page views, events and the user they belong to).
 * The first commit calls it under eleven package names; every caller now imports this one.
 * It sends nothing: each call is a plain no-op, so the app runs without the service.
 */
public class Analytics {

	public static void setUserId(Context context, String userId) {
	}

	public static void setUser(Context context, String userId) {
	}

	public static void setUserAccount(Context context, String userId) {
	}

	public static void setUserNumber(Context context, String userId) {
	}

	public static void bindUser(Context context, String userId) {
	}

	public static void bindStatsId(Context context, String userId) {
	}

	public static void trackUser(Context context, String userId) {
	}

	public static void reportUser(Context context, String userId) {
	}

	public static void onEvent(Context context, String event) {
	}

	public static void logEvent(Context context, String event) {
	}

	public static void trackEvent(Context context, String event) {
	}

	public static void reportEvent(Context context, String event) {
	}

	public static void onEventWithValue(Context context, String event, String value) {
	}

	public static void logEventValue(Context context, String event, String value) {
	}

	public static void reportEventValue(Context context, String event, String value) {
	}

	public static void trackLabeledEvent(Context context, String event, String label) {
	}

	public static void trackPage(Context context) {
	}

	public static void onPageResume(Context context, String page) {
	}

	public static void logResume(Context context, String page) {
	}

	public static void onPageDestroy(Context context) {
	}
}
