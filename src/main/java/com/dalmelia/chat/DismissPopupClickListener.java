/*
 * Click handler that only dismisses the given ChoiceDialog; onClick never reads the stored
 * ChatActivity.
 */
package com.dalmelia.chat;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {

	final ChatActivity activity;
	private final com.dalmelia.topicdetail.ChoiceDialog dialog;

	DismissPopupClickListener(ChatActivity chatActivity, com.dalmelia.topicdetail.ChoiceDialog dialog) {
		activity = chatActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
