/*
 * Dispatches the numbered messages of ChatFragmentNew's handler to the fragment's methods.
 * LoadFriendsThread posts 28 with the stored items. For 25, arg1 chooses between the empty state
 * (0) and a list of beans (1). Codes 29 and 30 come from MessageSyncRunnable and
 * UnreadResetRunnable, which repeat every 3000 ms, and 1160 comes from RefreshRunnable.
 */
package com.dalmelia.main;

import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.miyou.main.ItemDataMiyou;

import java.util.ArrayList;
import java.util.List;

class FriendListHandler extends Handler {

	final ChatFragmentNew fragment;
	
	FriendListHandler(final ChatFragmentNew fragmentIn) {
		fragment = fragmentIn; 
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		
		switch (message.what) {
		case 20:
			fragment.handleApplyResult(message);
			break;
		case 28:
			List<ItemDataMiyou> newItems = (List<ItemDataMiyou>) message.obj;
			// arg1 is 1 when LoadFriendsThread ran with refresh set; only then is the server's
			// list fetched (message 25).
			boolean blMiliao = (message.arg1 == 1) ? true : false;
			fragment.applyFriendItems(newItems);
			if (blMiliao) {
				fragment.refresher.startLoadList();
			}
			break;
		case 25:
			fragment.friendsList.scheduleHeaderRestore();
			int cmd = message.arg1;
			if ((cmd == 0)) {
				fragment.showEmptyState();
			}else if(cmd == 1){
				ArrayList beans = (ArrayList)message.obj;
				fragment.applyFriendBeans(beans);
			}
			break;
		case 23:
			fragment.handleDeleteResult(message);
			break;
		case 29:
			// Page 1 is reloaded only if ids are pending or the streak is positive; clearing the
			// ids first means a later 29 reloads again only when new ids or streak appear.
			if (fragment.selectedIds.size() > 0 || CommonUtils.getStreak() > 0) {
				CommonUtils.updateStreak(false);
				synchronized (fragment.selectedIds) {
					fragment.selectedIds.clear();
				}
				// reload unread latest chat list
				fragment.loadChatPage(1);
			}
			break;
		case 30:
			// deletedCount is zeroed before the reload, so one batch of deletions causes a single
			// reload of page 1.
			if (fragment.deletedCount > 0) {
				fragment.deletedCount = 0;
				fragment.loadChatPage(1);
			}
			break;
		case 1160:
			// Restores the header as in case 25 and then cancels the refresh.
			fragment.friendsList.scheduleHeaderRestore();
			fragment.cancelRefresh();
			break;
		default:
			break;
		}
	}
}
