/*
 * Click handler that closes the love-success popup, then calls the popup's callback onAccept if
 * one is set.
 */
package com.dalmelia.chat;

import android.view.View;
import android.view.View.OnClickListener;

class LoveSuccessCircleListener implements OnClickListener {

	final LoveSuccessPopup popup;
	
	LoveSuccessCircleListener (LoveSuccessPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		this.popup.popupWindow.dismiss();
		
		if(this.popup.listener == null) {
			return;
		}
		
		this.popup.listener.onAccept();
	}

}
