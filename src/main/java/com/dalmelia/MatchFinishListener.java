/*
 * Finishes the held MatchActivity on click and keeps the default exit animation.
 */
package com.dalmelia;

import android.view.View;

class MatchFinishListener implements View.OnClickListener {

	final MatchActivity activity;

	MatchFinishListener(MatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
