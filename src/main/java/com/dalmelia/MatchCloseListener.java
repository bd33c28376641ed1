/*
 * Finishes the held MatchActivity on click, then overrides its exit animation with the
 * left-in/right-out pair.
 */
package com.dalmelia;

import android.view.View;

class MatchCloseListener implements View.OnClickListener {

	final MatchActivity activity;

	MatchCloseListener(MatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

}
