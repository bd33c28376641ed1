/*
 * Confirm button for clearing the message center. It dismisses the dialog, deletes the current
 * user's stored messages of the center's message types, then empties the in-memory lists and
 * redraws the view.
 */
package com.dalmelia.miyou;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class ClearMessagesClickListener implements View.OnClickListener {

	final ActivityMiyouMessageCenter owner;
	private final MessageDialog dialog;

	ClearMessagesClickListener(ActivityMiyouMessageCenter owner,
			MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// delete all messages
		int user = Integer.valueOf(owner.userSession.getUserNumber());
		owner.messageStore.deleteByType(user, ActivityMiyouMessageCenter.messageTypes);
		// Both messages and messageIds are cleared so the list and its id set match the emptied
		// store before the adapter redraws and the empty view is updated.
		owner.messages.clear();
		owner.messageIds.clear();
		owner.adapter.notifyDataSetChanged();
		owner.updateEmptyView();
	}

}
