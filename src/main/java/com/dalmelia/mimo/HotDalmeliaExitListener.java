/*
 * Click handler that closes HotDalmeliaActivity and then overrides the pending transition with the
 * userinfo left-in and right-out animations.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.R;

class HotDalmeliaExitListener implements View.OnClickListener {
	
	final HotDalmeliaActivity activity;
	
	HotDalmeliaExitListener(HotDalmeliaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same as HotDalmeliaFinishListener: finish, then apply the exit animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		
	}
	
}
