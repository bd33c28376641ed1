/*
 * When the publish dialog is cancelled, cancels the circle's running publish task with
 * interruption allowed and clears the field.
 */
package com.dalmelia.socialcircle;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final CreateBlogofSocialCircle circle;

	CancelDialogListener(CreateBlogofSocialCircle circle) {
		this.circle = circle;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消当前任务
		circle.publishTask.cancel(true);
		circle.publishTask = null;
	}
}
