/*
 * Nulls the fragment's deletePopup on dismissal, which lets a later 1500 message in
 * ChatMessageHandler run its reload.
 */
package com.dalmelia.main;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final ChatFragment fragment;
	
	PopupDismissListener(final ChatFragment fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void onDismiss() {
		fragment.deletePopup = null;
	}
}
