/*
 * A click sets the activity's mode to 1 and then calls scheduleRetry, in that order.
 */
package com.dalmelia.head;

import android.view.View;

class ModifyHeadClickListener implements View.OnClickListener {

	final ModifyHeadActivity activity;

	ModifyHeadClickListener(ModifyHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setMode(1);
		activity.scheduleRetry();
	}
}
