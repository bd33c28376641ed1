/*
 * Switches chat input to text mode. It hides the record and keyboard buttons, shows the send
 * button and the text field, focuses the field and opens the soft keyboard.
 */
package com.dalmelia.chat;

import android.view.View;

class TextModeClickListener implements View.OnClickListener {
	
	final ChatActivity chatActivity;
		
	TextModeClickListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public void onClick(View v) {
		chatActivity.recordButton.setVisibility(View.INVISIBLE);
		chatActivity.keyboardButton.setVisibility(View.INVISIBLE);
		chatActivity.beforeSendButton.setVisibility(View.VISIBLE);
		chatActivity.inputEdit.setVisibility(View.VISIBLE);
		chatActivity.inputEdit.requestFocus();
		// show keyboard
        chatActivity.toggleKeyboard(true);
	}

}
