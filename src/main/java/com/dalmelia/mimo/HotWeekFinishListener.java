/*
 * Click handler that closes HotWeekActivity and applies the userinfo left-in and right-out
 * animations to the exit.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.R;

class HotWeekFinishListener implements View.OnClickListener {
	
	final HotWeekActivity activity;
	
	HotWeekFinishListener(HotWeekActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		
	}
}
