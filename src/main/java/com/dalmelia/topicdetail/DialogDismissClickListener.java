/*
 * Click handler that dismisses the ReplyDialog given at construction; the clicked view is ignored,
 * so every view it is set on closes that dialog.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final ActivityReplyInfo activity;
    private final ReplyDialog dialog;

    DialogDismissClickListener(ActivityReplyInfo activity, ReplyDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	// 点击后关闭对话框
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
