/*
 * Click handler that finishes HotWeekActivity, then overrides the pending transition with the
 * userinfo left-in and right-out animations.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.R;

class HotWeekExitListener implements View.OnClickListener {
	
	final HotWeekActivity activity;
	
	HotWeekExitListener(HotWeekActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		
	}
	
}
