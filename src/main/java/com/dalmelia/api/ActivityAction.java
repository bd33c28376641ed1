/*
 * Contract for one action that is run against a given Android Activity.
 */
package com.dalmelia.api;

import android.app.Activity;

public interface ActivityAction {
	public abstract void perform(Activity activity);
}
