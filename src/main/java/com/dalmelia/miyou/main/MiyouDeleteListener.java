/*
 * Handles the delete choice from the unverified-row popup. It removes the friend through the
 * adapter's FriendDao, shows a toast with the result and, on success, broadcasts the deletion.
 */
package com.dalmelia.miyou.main;

import android.widget.Toast;

import com.dalmelia.api.UserApi;

class MiyouDeleteListener implements OnDeleteListener {

	private final MiyouListAdapter adapter;
	MiyouDeleteListener(MiyouListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onUnverifyDelete(int userId, int messageCount) {
		// The FriendDao is created on first use and cached on the adapter for the current user's
		// number; a non-numeric number makes Integer.parseInt throw NumberFormatException.
		if(adapter.friendService == null){
			int userIdCurrent = Integer.parseInt(new UserApi(adapter.activity).getUserNumber()); 
			adapter.friendService = new FriendDao(userIdCurrent,adapter.activity);
		}
		boolean deleted = adapter.friendService.deleteFriend(userId);
		if (!deleted) {
			// 删除失败
			Toast.makeText(adapter.activity, "删除失败，请稍后重试!", Toast.LENGTH_LONG).show();
		} else {
			// 删除成功
			Toast.makeText(adapter.activity, "删除成功", Toast.LENGTH_LONG).show();
			// The broadcast goes out only after a successful delete.
			FriendBroadcasts.broadcastDeleteUnverify(adapter.activity, userId);
		}		
	}

	/**
	 * Chat deletes have no effect in this listener.
	 */
	@Override
	public void onChatDelete(int userId, int position) {
	}

}
