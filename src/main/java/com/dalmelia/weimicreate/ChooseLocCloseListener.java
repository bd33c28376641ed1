/*
 * Close-button listener: returns the current selected index as the result code, finishes the
 * chooser and plays the left-in, right-out transition.
 */
package com.dalmelia.weimicreate;

import android.view.View;

import com.dalmelia.R;

class ChooseLocCloseListener implements View.OnClickListener {

	final DalmeliaCreateChooseLoc owner;

	ChooseLocCloseListener(DalmeliaCreateChooseLoc owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {
		owner.setResult(owner.selectedIndex);
		owner.finish();
		owner.overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}
}
