/*
 * Handles a tap on a popup item, where the view's tag must hold a Long. In deleteMode the value
 * goes to loadUnread as an int, otherwise it goes to deleteMessage as a long, and in both cases
 * the popup then closes.
 */
package com.dalmelia.main;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
	
	final ChatFragment fragment;
	
	private final boolean deleteMode;
	
	PopupItemClickListener(final ChatFragment fragmentIn, final boolean deleteMode) {
		fragment = fragmentIn;
		this.deleteMode = deleteMode;
	}
	
	@Override
	public void onClick(View view) {
		if (this.deleteMode) {
			Long result = (Long)view.getTag();
			fragment.loadUnread(new Long(result).intValue());
		}
		else {
			long tempId = (Long)view.getTag();
			fragment.deleteMessage(tempId, false);
		}
		fragment.deletePopup.dismiss();
	}
}
