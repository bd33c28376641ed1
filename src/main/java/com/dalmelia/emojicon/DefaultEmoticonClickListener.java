/*
 * Click handler bound to one ChatPayload. Each click passes the clicked view and that payload to
 * the fragment's listener field, and does nothing while that field is null.
 */
package com.dalmelia.emojicon;

import android.view.View;

import com.dalmelia.chat.ChatPayload;

class DefaultEmoticonClickListener implements View.OnClickListener {

	private final ChatPayload listener;

	final DalmeliaDefaultEmoticonFragment fragment;

	DefaultEmoticonClickListener(DalmeliaDefaultEmoticonFragment fragment, ChatPayload listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.onItemClick(v, listener);
		}
	}
}
