/*
 * Opens the new-friends screen from the header row, launched through the fragment so the fragment
 * receives its result.
 */
package com.dalmelia.miyou.main;

import android.content.Intent;
import android.view.View;

import com.dalmelia.R;

class NewFriendsClickListener implements View.OnClickListener {

	private final MiyouListAdapter adapter;
	
	NewFriendsClickListener(MiyouListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,ActivityNewFriends.class);
		// Request code 1001 routes the result to the fragment; the slide transition is then set on
		// the activity.
		adapter.fragment.startActivityForResult(intent,1001);
		adapter.activity.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

}
