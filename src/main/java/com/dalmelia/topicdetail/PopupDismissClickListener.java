/*
 * Click handler that dismisses the ChoiceDialog it was built with; the clicked view plays no part,
 * so every view it is set on closes that popup.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	final ActivityReplyInfo activity;
    private final ChoiceDialog popup;

    PopupDismissClickListener(ActivityReplyInfo activity, ChoiceDialog popup) {
		this.activity = activity;
		this.popup = popup;
	}

	// 点击后关闭对话框
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
