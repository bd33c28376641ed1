/*
 * Click handler that finishes HotDalmeliaActivity, then calls overridePendingTransition so the
 * exit uses the userinfo left-in and right-out animations.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.R;

class HotDalmeliaFinishListener implements View.OnClickListener {
	
	final HotDalmeliaActivity activity;
	
	HotDalmeliaFinishListener(HotDalmeliaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		
	}
}
