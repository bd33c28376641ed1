/*
 * Routes broadcasts to the main tab. Refresh or reload actions reload its data, while unread,
 * new-chat and new-miyou actions update the chat badge and the chat fragment's red dot. QUIT_MAIN
 * finishes the tab unless it is already destroyed, and the remaining actions forward an extra to
 * onLoginChanged, openTopic or videoTipsEnabled.
 */
package com.dalmelia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalmelia.DalmeliaConstants;

class MainTabReceiver extends BroadcastReceiver {

	final MainActivityTab tab;

	MainTabReceiver(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// ACTION_REFRESH is matched exactly, but ACTION_RELOAD is matched ignoring case.
		if (action.equals(DalmeliaConstants.ACTION_REFRESH)
				|| action.equalsIgnoreCase(DalmeliaConstants.ACTION_RELOAD)) {
			tab.refreshData();
		}
		else if (action.equals(DalmeliaConstants.ACTION_UNREAD_UPDATE) == true) {
			tab.updateChatBadge();
			return;
		}
		else if (action.equalsIgnoreCase("QUIT_MAIN")) {
			if (tab.destroyed == false) {
				tab.finish();
			}
			return;
		}
		else if (action.equalsIgnoreCase("noimagemode")) {
			boolean mode = intent.getBooleanExtra("imagemode", false);
			tab.onLoginChanged(mode);
		}
		else if (action.equalsIgnoreCase(DalmeliaConstants.ACTION_OPEN_TOPIC)) {
			// A missing tid gives 0, which is still passed to openTopic.
			int tid = intent.getIntExtra("tid", 0);
			tab.openTopic(tid);
		}
		else if (action.equalsIgnoreCase("com.dalmelia.upload.video")) {
			// A missing extra counts as true.
			tab.videoTipsEnabled = intent.getBooleanExtra("can_upload_video", true);
		}
		else if (action.equalsIgnoreCase(DalmeliaConstants.ACTION_SHOW_NEW_CHAT)) {
			// The badge is refreshed only while it is hidden; the red dot is updated either way
			// when the chat fragment exists.
			if (tab.chatBadge.getVisibility() == View.INVISIBLE) {
				tab.updateChatBadge();
			}
			if (tab.chatFragment != null) {
				tab.chatFragment.updateRedDot();
			}
		}
		else if (action.equalsIgnoreCase(DalmeliaConstants.ACTION_MIYOU_NEW)) {
			// The badge is only made visible here, and only when checkMiyouNew reports something
			// new.
			if (com.dalmelia.CommonUtils.checkMiyouNew()) {
				if (tab.chatBadge.getVisibility() == View.INVISIBLE) {
					tab.chatBadge.setVisibility(View.VISIBLE);
				}
				if (tab.chatFragment != null) {
					tab.chatFragment.updateRedDot();
				}
			}
		}
	}


}
