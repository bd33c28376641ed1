/*
 * Runs on the fragment's handler and turns the numbered results of background work into changes to
 * the fragment's lists and toasts. Each what code reads its input from the message Bundle. Accept,
 * failure and removal results carry key_tid, a friends list arrives under getfriendslist, and an
 * add-friend result carries a row position. Code 1500 reloads recent chats and friend data,
 * depending on the pending unusedIds and the streak count. Every message is dropped once
 * viewDestroyed is set.
 */
package com.dalmelia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.miliao.ChatMessage;

import java.util.ArrayList;

public class ChatMessageHandler extends Handler {
	
	final ChatFragment fragment;
	
	public ChatMessageHandler(ChatFragment fragmentIn) {
		super();
		fragment = fragmentIn;
	}
	
	public ChatMessageHandler(ChatFragment fragmentIn, Looper looper) { 
		super(looper);
		fragment = fragmentIn;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Returning here keeps every case below from touching fragment state after its view is
		// gone.
		if (fragment.viewDestroyed) {
			return;
		}
		
		final Bundle data = message.getData();
		int pos = 0;
		
		switch (message.what) {
		case 1401:
			{
				int tid = data.getInt("key_tid");
				Toast.makeText(fragment.activity, "已添加到密友列表", Toast.LENGTH_SHORT).show();
				fragment.acceptFriend(tid);
				break;
			}
		case 1402:
			{
				int tid = data.getInt("key_tid");
				Toast.makeText(fragment.activity, "添加失败，请尝试重新添加", Toast.LENGTH_SHORT).show(); 
				fragment.resetItemState(tid);
				break;
			}
		case 1403:
			{
				int tid = data.getInt("key_tid");
				fragment.removeFriend(tid, false);
				Toast.makeText(fragment.activity, "删除密友成功", Toast.LENGTH_SHORT).show();
				break;
			}
		case 1404:
			int tid = data.getInt("key_tid");
			Toast.makeText(fragment.activity, "删除密友失败", Toast.LENGTH_SHORT).show();
			break;
		case 1405:
			// The list arrives as the first element of a parcelable array list, so element 0 is
			// cast back to the item list.
			final ArrayList<ChatItemData> newItems = (ArrayList<ChatItemData>)data.getParcelableArrayList("getfriendslist").get(0);
			fragment.refreshFriends(newItems);
			break;
		case 1407:
			com.c.a.e.a(MyApplication.getInstance(), fragment.userId);
			com.c.a.e.e(fragment.activity, "Addfriend");
			pos = data.getInt("addfriendsposition");
			// A position outside lastMiliaoItems is silently ignored.
			if (pos >= 0 && pos < fragment.lastMiliaoItems.size()) {
				ChatMessage item = fragment.lastMiliaoItems.get(pos);
				if (item != null) {
					int uid;
					// A userId that is not a number counts as 0, so it falls into the failure
					// toast below.
					try {
						uid = Integer.valueOf(item.userId);
					} catch (NumberFormatException e) {
						uid = 0;
					}
					if(uid <= 0){
						Toast.makeText(fragment.activity, "添加失败，请尝试重新添加", Toast.LENGTH_SHORT).show(); 
						return;
					}
					// addState is set to 3 before the adapter refresh, so the row redraws with the
					// new state.
					item.addState = 3;
					fragment.fetchUserInfo(uid);
					fragment.lastMiliaoAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 1500:
			// Nothing is reloaded while the delete popup is open; PopupDismissListener nulls
			// deletePopup so that a later 1500 can proceed.
			if (fragment.deletePopup == null) {
				// With no pending ids the streak decides: above 30 means a reload from page 1 with
				// updateFriendData(true); 1 to 30 means reloadLastMiliao with
				// updateFriendData(false); 0 or less does nothing. For example, a streak of 12
				// takes the middle branch.
				if(fragment.unusedIds.size() == 0){
					int streak = CommonUtils.getStreak();
					if (streak > 30) {
						fragment.loadRecent(1);
						fragment.updateFriendData(true);
						CommonUtils.updateStreak(false);
					}else if (streak > 0) {
						fragment.reloadLastMiliao();
						fragment.updateFriendData(false);
						CommonUtils.updateStreak(false);
					}
					return;
				}
				// The same threshold of 30 is applied to the count of pending ids; for example, 31
				// ids trigger loadRecent(1).
				if (fragment.unusedIds.size() > 30) {
					fragment.loadRecent(1);
					fragment.updateFriendData(true);
				}else{
					fragment.reloadLastMiliao();
					fragment.updateFriendData(false);
				}
				// The clear runs under the activity's lock, so it is serialized with any code that
				// locks the same object.
				synchronized(fragment.activity) {
					fragment.unusedIds.clear();
				}
			} 
			break;
		default:
			break;
		}
	}
}
