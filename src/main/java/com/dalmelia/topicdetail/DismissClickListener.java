/*
 * Click action for a dialog button that only dismisses the MessageDialog it was built with.
 */
package com.dalmelia.topicdetail;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DismissClickListener implements View.OnClickListener {
	final ActivityReplyInfo activity;
	private final MessageDialog dialog;
	
	DismissClickListener(ActivityReplyInfo activity, MessageDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
