/*
 * A loading dialog listener that stops the current share through StopNewShare when cancelled,
 * ignoring the position and status it is given.
 */
package com.dalmelia.specialdetail;

import com.dalmelia.topicdetail.LoadingDialogListener;

class ShareStopListener implements LoadingDialogListener {

	final ActivitySpecialDetail activity;

	ShareStopListener(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(int position, int status) {
		activity.StopNewShare();
	}

}
