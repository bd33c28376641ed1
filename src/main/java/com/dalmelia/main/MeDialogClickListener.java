/*
 * Handles the bind dialog buttons. OK and cancel both mark the guide as shown for the fragment's
 * userId, and only OK then starts the bind activity.
 */
package com.dalmelia.main;

import android.view.View;

import com.dalmelia.BindSelectCallback;
import com.dalmelia.R;

class MeDialogClickListener implements BindSelectCallback {

	final MeFragment fragment;

	MeDialogClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelected(View view) {
		switch (view.getId()) {
		case R.id.dlg_ok:
			fragment.markGuideShown(fragment.userId);
			fragment.startBindActivity();
			break;
		case R.id.dlg_cancle:
			fragment.markGuideShown(fragment.userId);
			break;
		}
	}
}
