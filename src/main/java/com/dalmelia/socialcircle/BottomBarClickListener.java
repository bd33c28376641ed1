/*
 * Opens the directory menu when the bottom bar is tapped, by calling the picker activity's
 * showMenu.
 */
package com.dalmelia.socialcircle;

import android.view.View;

class BottomBarClickListener implements View.OnClickListener {
	final ImagePickerActivity activity;

	BottomBarClickListener(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
