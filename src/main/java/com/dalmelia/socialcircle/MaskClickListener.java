/*
 * Tapping the dimmed mask closes the directory menu without switching directory.
 */
package com.dalmelia.socialcircle;

import android.view.View;

class MaskClickListener implements View.OnClickListener {

	final ImagePickerActivity activity;

	MaskClickListener(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissMenu(false);
	}

}
