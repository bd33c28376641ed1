package com.dalmelia.miyou.main;

import android.view.View;

/**
 * Always opens the one fixed user id, whichever header was tapped.
 */
class HeaderClickListener implements View.OnClickListener {

	private final MiyouListAdapter adapter;
	
	HeaderClickListener(MiyouListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// fixed account shown in the header row
		adapter.openUserProfile(100002);
	}

}
