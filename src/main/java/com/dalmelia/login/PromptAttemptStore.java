/*
 * Keeps an attempt counter and the time of its last change in the "prompt_times" preferences,
 * opened from ActivityRegister.currentActivity when the store is built.
 */
package com.dalmelia.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class PromptAttemptStore {

	private SharedPreferences prefs = null;

	/**
	 * With no current activity at construction, prefs stays null, so the write methods do nothing
	 * and getAttemptCount returns -1.
	 */
	public PromptAttemptStore() {
		if (ActivityRegister.currentActivity != null) {
			prefs = ActivityRegister.currentActivity.getSharedPreferences("prompt_times", Context.MODE_PRIVATE);
		}
	}

	public void recordAttempt() {
		if (prefs != null) {
			int attemptCounter = prefs.getInt("times", 0);
			Date lasttime = new Date();
			SharedPreferences.Editor mEditor = prefs.edit();
			mEditor.putLong("lasttime", lasttime.getTime());
			// A stored count of 2 becomes 3; commit writes synchronously.
			mEditor.putInt("times", attemptCounter + 1);
			mEditor.commit();
		}
	}

	public void resetAttempts() {
		if (prefs != null) {
			Date lasttime = new Date();
			SharedPreferences.Editor mEditor = prefs.edit();
			mEditor.putLong("lasttime", lasttime.getTime());
			mEditor.putInt("times", 0);
			mEditor.commit();
		}
	}

	public int getAttemptCount() {
		if (prefs != null) {
			return prefs.getInt("times", 0);
		}
		return -1;
	}

}
