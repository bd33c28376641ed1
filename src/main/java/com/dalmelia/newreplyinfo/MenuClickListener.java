/*
 * Handles taps on the reply menu's text entries: each tap first dismisses the popup and then, if a
 * listener is set, forwards the stored reply id and position to the callback that matches the
 * tapped entry.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.R;

class MenuClickListener implements View.OnClickListener {
	final ReplyMenuPopup menu;

	MenuClickListener(ReplyMenuPopup menu) {
		this.menu = menu;
	}

	public void onClick(View view) {
		this.menu.popupWindow.dismiss();

		if (this.menu.listener != null) {
			int tag = ((Integer) this.menu.contentView.getTag()).intValue();
			// The tag and itemId are both set from the same pid when the menu opens, so a mismatch
			// drops the tap without calling the listener; the popup is already closed by then.
			if (tag != this.menu.itemId)
				return;

			switch (view.getId()) {
			case R.id.text_chat:
				this.menu.listener.onChat(tag, this.menu.itemPos);

				break;
			case R.id.text_report:
				this.menu.listener.onReport(tag, this.menu.itemPos);

				break;
			case R.id.text_delete:
				this.menu.listener.onDelete(tag, this.menu.itemPos);

				break;
			case R.id.text_reply:
				this.menu.listener.onReply(tag, this.menu.itemPos);

				break;
			case R.id.text_flower:
				this.menu.listener.onFlower(tag, this.menu.itemPos);
				break;
			}
		}
	}
}
