/*
 * Forwards the position of a tapped row to the fragment's openChat with a second argument of true,
 * and ignores the row id.
 */
package com.dalmelia.main;

import android.view.View;
import android.widget.AdapterView;

class ChatItemClickListener2 implements AdapterView.OnItemClickListener {

	final ChatFragment fragment;
	
	ChatItemClickListener2(final ChatFragment fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openChat(position, true);
	}
}
