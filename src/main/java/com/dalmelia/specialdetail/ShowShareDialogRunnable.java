/*
 * Stops any share still running in SinaShareManager, then shows the screen's share dialog, so the
 * new dialog does not open while the previous Sina share is still running.
 */
package com.dalmelia.specialdetail;

import com.dalmelia.sinashare.SinaShareManager;

class ShowShareDialogRunnable implements Runnable {

	final ActivitySpecialDetail activity;

	ShowShareDialogRunnable(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (SinaShareManager.getInstance().isSharing()) {//停掉上次新浪分享
			SinaShareManager.getInstance().stopShare();
		}
		activity.showShareDialog(activity);
	}

}
