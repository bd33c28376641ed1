/*
 * Opens ModifyHeadActivity for a result under MeFragment.MODIFY_HEAD_REQUEST, so the fragment's
 * onActivityResult gets the outcome, then plays the right-in, left-out slide.
 */
package com.dalmelia.main;

import android.content.Intent;
import android.view.View;

import com.dalmelia.R;
import com.dalmelia.head.ModifyHeadActivity;

class HeadClickListener implements View.OnClickListener {

	final MeFragment fragment;

	HeadClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.activity, ModifyHeadActivity.class);
		fragment.startActivityForResult(intent, MeFragment.MODIFY_HEAD_REQUEST);
		fragment.activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
	}
}
