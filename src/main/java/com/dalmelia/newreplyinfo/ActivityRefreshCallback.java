/*
 * Closes the activity's sending dialog whenever the loading dialog is cancelled, ignoring the
 * target and position arguments.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.LoadingDialogListener;

class ActivityRefreshCallback implements LoadingDialogListener {
	final ActivityReplyinfoNew activity;

	ActivityRefreshCallback(ActivityReplyinfoNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(int target, int position) {
		/**
		 * 关闭分享对话框
		 */
		activity.dismissSendingDialog();
	}


}
