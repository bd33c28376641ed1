/*
 * Forwards any click to the activity's submitNewPass and ignores which view was clicked.
 */
package com.dalmelia.login;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final ActivityModifyPass owner;
	SubmitClickListener(ActivityModifyPass owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.submitNewPass();
	}

}
