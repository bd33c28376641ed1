/*
 * Switches chat input to voice mode, the reverse of TextModeClickListener. It hides the send
 * button and text field, shows the keyboard toggle and record button, closes the soft keyboard and
 * hides the record indicator. It then passes the activity to two static methods of e, with
 * myUidString and with "clickvoice".
 */
package com.dalmelia.chat;

import android.view.View;

class VoiceModeClickListener implements View.OnClickListener {
	
	final ChatActivity chatActivity;
	
	VoiceModeClickListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}
	
	@Override
	public void onClick(View v) {
		chatActivity.beforeSendButton.setVisibility(View.INVISIBLE);
		chatActivity.keyboardButton.setVisibility(View.VISIBLE);
		chatActivity.inputEdit.setVisibility(View.INVISIBLE);
		chatActivity.recordButton.setVisibility(View.VISIBLE);

		// hide keyboard
        chatActivity.toggleKeyboard(false);
        
        chatActivity.setRecordIndicatorVisible(false);

        com.c.a.e.a(chatActivity, chatActivity.myUidString);
		com.c.a.e.e(chatActivity, "clickvoice");
	}
}
