/*
 * Carries out the clear-all action of a message dialog. It deletes every stored message and notice
 * type and clears notifications. It then reloads recent chats from page 1, reloads the friends
 * list, and broadcasts a refresh before closing the dialog.
 */
package com.dalmelia.main;

import android.view.View;

import com.dalmelia.api.ApiFacade;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.push.service.NotificationHelper;

class ClearChatClickListener implements View.OnClickListener {
	
	final ChatFragment fragment;
	private final MessageDialog dialog;
	
	ClearChatClickListener(final ChatFragment fragmentIn, MessageDialog dialog) {
		fragment = fragmentIn;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		ApiFacade miliaoStore = new ApiFacade(fragment.activity);
		miliaoStore.deleteAllMessages(fragment.activity);
		miliaoStore.deleteNoticeType(fragment.activity);
		
		final NotificationHelper notificationHelper = new NotificationHelper(fragment.activity);
		notificationHelper.clearAllNotifications();
		
		fragment.loadRecent(1);
		fragment.reloadFriendsList();
		fragment.sendRefreshBroadcast();
		dialog.dismiss();
	}
}
