/*
 * Handles dialog button clicks for MenuActivity: the dlg_ok and dlg_cancle views both mark the
 * guide as shown for menuActivity.userId.
 */
package com.dalmelia;

import android.view.View;

class MenuDialogListener implements BindSelectCallback {

	final MenuActivity menuActivity;
	
	MenuDialogListener(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	@Override
	public void onSelected(View view) {
		switch(view.getId()) {
		case R.id.dlg_ok:
			// 去绑定
			menuActivity.markGuideShown(menuActivity.userId);
			// goToBind runs only after the guide has been marked as shown.
			menuActivity.goToBind();
			break;
		case R.id.dlg_cancle:
			menuActivity.markGuideShown(menuActivity.userId);
			break;
		default:
			break;
		}
	}

}
