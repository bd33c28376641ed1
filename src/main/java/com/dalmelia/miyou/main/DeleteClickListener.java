package com.dalmelia.miyou.main;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the delete popup on tap. Then, if the content view's tag still equals itemId and both a
 * listener and a type are set, it calls the OnDeleteListener method for that DeleteType with
 * position and itemId.
 */
class DeleteClickListener implements OnClickListener {
	final DeleteChatPopup owner;

	DeleteClickListener(DeleteChatPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.popupWindow.dismiss();
		int tag = (Integer) owner.contentView.getTag();
		if (owner.itemId == tag && owner.listener != null && owner.type != null) {
			if (owner.type == DeleteType.TYPE_DELETE_CHAT) {
				owner.listener.onChatDelete(owner.position, owner.itemId);
			} else if (owner.type == DeleteType.TYPE_DELETE_UNVERIFY_MIYOU) {
				owner.listener.onUnverifyDelete(owner.position, owner.itemId);
			}
		}
	}
}
