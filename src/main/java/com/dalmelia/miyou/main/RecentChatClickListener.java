/*
 * Keeps the list position, not a user id; the adapter resolves the item when tapped and opens
 * nothing for a position out of range.
 */
package com.dalmelia.miyou.main;

import android.view.View;

class RecentChatClickListener implements View.OnClickListener {
	
	private final RecentChatAdapter adapter;
	private final int position;
	
	RecentChatClickListener(RecentChatAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;	
	}

    @Override
    public void onClick(View v) {
    	adapter.openUserProfile(position);
    }
}
