/*
 * Dispatches taps in SexPopupWindow. Every tap dismisses the popup first. A tap on the man, woman
 * or secret row then calls the matching SexChooser method if a listener is set; the content layout
 * has no case, so a tap there only closes the popup.
 */
package com.dalmelia.user;

import android.view.View;

import com.dalmelia.R;

public class SexClickListener implements View.OnClickListener{

	final SexPopupWindow popup;
	
	protected SexClickListener(SexPopupWindow activity) {
		this.popup = activity;
	}
	
	@Override
	public void onClick(View v) {
		popup.popupWindow.dismiss();
		if (popup.listener != null) {
			switch (v.getId()) {
			case R.id.tv_man:
				popup.listener.onMaleSelected();
				break;
			case R.id.tv_woman:
				popup.listener.onFemaleSelected();
				break;
			case R.id.tv_secret:
				popup.listener.onSecretSelected();
				break;
			}
		}
	}

}
