/*
 * Dialog button action. If the current item has a positive tid, it calls refreshPost for that tid
 * and shows a thank-you toast; the dialog is dismissed in every case.
 */
package com.dalmelia.topicdetail;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.dialog.MessageDialog;

class ReportClickListener implements View.OnClickListener {
	final ActivityReplyInfo activity;
	private final MessageDialog dialog;
	
	ReportClickListener(ActivityReplyInfo activity, MessageDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.currentItem.tid > 0) {
			activity.refreshPost(activity.currentItem.tid);
			Toast.makeText(activity, "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
		}
		this.dialog.dismiss();
	}
}
