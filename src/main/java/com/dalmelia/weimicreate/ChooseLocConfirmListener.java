/*
 * Confirm-button listener with the same effect as the close listener: the selected index becomes
 * the result code, then the chooser finishes with its slide-out.
 */
package com.dalmelia.weimicreate;

import android.view.View;

import com.dalmelia.R;

class ChooseLocConfirmListener implements View.OnClickListener {
	final DalmeliaCreateChooseLoc owner;
	ChooseLocConfirmListener(DalmeliaCreateChooseLoc owner){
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
