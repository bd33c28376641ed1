/*
 * Opens the profile of the row's author when the name is tapped, using the same
 * MimoListAdapter.openUserProfile path as the avatar listener.
 */
package com.dalmelia.mimo;

import android.view.View;

class NameClickListener implements View.OnClickListener {
	final MimoListAdapter adapter;
	private final int position;
	
	NameClickListener(MimoListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		adapter.openUserProfile(position);
	}
}
