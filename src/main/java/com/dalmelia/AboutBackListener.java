/*
 * Closes the given AboutActivity on any click, then plays a left-in, right-out exit animation.
 */
package com.dalmelia;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

	AboutBackListener(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	final AboutActivity aboutActivity;

	@Override
	public void onClick(View v) {
		aboutActivity.finish();
		// This call has to come right after finish() to replace that exit transition.
		aboutActivity.overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

}
