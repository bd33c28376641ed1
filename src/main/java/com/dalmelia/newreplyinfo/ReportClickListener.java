/*
 * Report-button handler: it reports the current topic and thanks the user only when the topic's
 * tid is positive, and it closes the dialog either way.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.dialog.MessageDialog;

class ReportClickListener implements View.OnClickListener {
	final ActivityReplyinfoNew activity;
	private final MessageDialog dialog;

	ReportClickListener(ActivityReplyinfoNew activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A tid of 0 or less skips both the report and the toast, but the dialog still closes
		// below.
		if (activity.topicInfo.tid > 0) {
			activity.reportTopic(activity.topicInfo.tid);
			Toast.makeText(activity, "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
