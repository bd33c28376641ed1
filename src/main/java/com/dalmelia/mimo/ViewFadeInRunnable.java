/*
 * Starts the activity's slideOutAnim on tipsLayout without changing the layout's visibility.
 */
package com.dalmelia.mimo;

class ViewFadeInRunnable implements Runnable {
	final MimoActivity activity;
	
	ViewFadeInRunnable(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tipsLayout.startAnimation(activity.slideOutAnim);
	}
}
