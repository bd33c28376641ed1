/*
 * Click listener that finishes the fabu activity and plays the left-in, right-out exit animation.
 */
package com.dalmelia.myweimi;

import android.view.View;

import com.dalmelia.R;

class MyFabuBackListener implements View.OnClickListener {
	final ActivityMyFabu activity;
	
	MyFabuBackListener(ActivityMyFabu activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}
}
