/*
 * Receives the manage-popup choices. Remark opens the remark editor for the userId, and delete
 * starts a remove request through the adapter's request manager.
 */
package com.dalmelia.miyou.main;

import android.content.Intent;

class MiyouRemarkListener implements MiyouManagerListener {

	private final MiyouListAdapter adapter;
	MiyouRemarkListener(MiyouListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onRemark(int position,int userId) {
		Intent intent = new Intent(adapter.activity, ActivityModifyRemark.class);
		intent.putExtra("user_id", userId);
		// Started from the fragment, not the activity, so the result for request code 1002 is
		// delivered to the fragment's onActivityResult.
		adapter.fragment.startActivityForResult(intent,1002);
	}

	@Override
	public void onDeleteFriend(int position,int userId) {
		adapter.requestManager.startRemoveById(userId);
	}

}
