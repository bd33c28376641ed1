/*
 * Counts how often a prompt is shown in the private preferences file milock_prompt_times, with the
 * count under times and the moment of each write under lasttime. A null activity leaves prefs
 * null, so every write does nothing and getTimes returns -1.
 */
package com.dalmelia.api;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Date;

public class PromptTimesTracker {

	private Activity activity = null;

	private SharedPreferences prefs = null;

	public PromptTimesTracker(Activity activity) {
		if (activity != null) {
			this.activity = activity;
			prefs = this.activity.getSharedPreferences("milock_prompt_times",
					Activity.MODE_PRIVATE);
		}
	}

	public void incrementTimes() {
		if (prefs != null) {
			int times = prefs.getInt("times", 0);
			Date date = new Date();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("lasttime", date.getTime());
			editor.putInt("times", times + 1);
			editor.commit();
		}
	}

	public void markPromptDismissed() {
		if (prefs != null) {
			int times = prefs.getInt("times", 0);
			Date date = new Date();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("lasttime", date.getTime());
			// Stores -1, the same value getTimes gives when there are no prefs; a later
			// incrementTimes would raise it to 0.
			editor.putInt("times", -1);
			editor.commit();
		}
	}

	public void resetTimes() {
		if (prefs != null) {
			Date date = new Date();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("lasttime", date.getTime());
			editor.putInt("times", 0);
			editor.commit();
		}
	}

	public int getTimes() {
		if (prefs != null) {
			return prefs.getInt("times", 0);
		}
		return -1;
	}

}
