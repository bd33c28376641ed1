/*
 * Whatever message arrives, this dismisses the activity's loading dialog and shows the scan
 * result.
 */
package com.dalmelia.socialcircle;

import android.os.Handler;
import android.os.Message;

class ImagePickerHandler extends Handler {
	final ImagePickerActivity activity;

	ImagePickerHandler(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		activity.showScanResult();
	}
}
