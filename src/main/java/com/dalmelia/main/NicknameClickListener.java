/*
 * Opens ActivityNickname for a result under MeFragment.NICKNAME_REQUEST, so the fragment receives
 * the outcome, and plays the same right-in, left-out slide used for the header screen.
 */
package com.dalmelia.main;

import android.content.Intent;
import android.view.View;

import com.dalmelia.ActivityNickname;
import com.dalmelia.R;

class NicknameClickListener implements View.OnClickListener {

	final MeFragment fragment;

	NicknameClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.activity, ActivityNickname.class);
		fragment.startActivityForResult(intent, MeFragment.NICKNAME_REQUEST);
		fragment.activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
	}
}
