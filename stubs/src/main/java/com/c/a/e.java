package com.c.a;

import android.content.Context;

import com.tracking.analytics.Analytics;

/**
 * Stand-in for the outside analytics agent the code calls under its obfuscated name com.c.a.e:
 * a(context, user) names the user, a(context, event, label) counts a labelled event, e(context, event) and c(context, event) count an event, d(context)
 * ends the session. It is the same service as com.tracking.analytics.Analytics and hands on to it.
 */
public class e {

	public static void a(Context context, String userId) {
		Analytics.setUserId(context, userId);
	}

	/** Counts an event with a label (the user or item it concerns). */
	public static void a(Context context, String event, String label) {
		Analytics.trackLabeledEvent(context, event, label);
	}

	public static void c(Context context, String event) {
		Analytics.onEvent(context, event);
	}

	public static void d(Context context) {
		Analytics.onPageDestroy(context);
	}

	public static void e(Context context, String event) {
		Analytics.onEvent(context, event);
	}
}
