package com.dalmelia.miyou.main;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the manager popup on tap and calls onDeleteFriend with the stored type and item id, but
 * only when the content view's tag equals type and a listener is set.
 */
class DeleteFriendClickListener implements OnClickListener {
	final MiyouManagerPopup owner;

	DeleteFriendClickListener(MiyouManagerPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.popupWindow.dismiss();
		int tag = (Integer) owner.contentView.getTag();
		if (owner.type == tag && owner.listener != null) {
			owner.listener.onDeleteFriend(owner.type, owner.itemId);
		}
	}
}
