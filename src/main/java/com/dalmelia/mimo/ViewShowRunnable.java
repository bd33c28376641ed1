/*
 * Makes tipsLayout visible and then starts slideInAnim on it; the order matters because an
 * animation on a GONE view is not drawn.
 */
package com.dalmelia.mimo;

import android.view.View;

class ViewShowRunnable implements Runnable {
	final MimoActivity activity;
	
	ViewShowRunnable(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tipsLayout.setVisibility(View.VISIBLE);
		activity.tipsLayout.startAnimation(activity.slideInAnim);
	}
}
