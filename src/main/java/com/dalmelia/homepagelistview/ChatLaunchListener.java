/*
 * Opens ChatActivity for the row that a name view belongs to. On a click it reads the HomeItem
 * stored as that TextView's tag, not the clicked view's tag, and passes the user id as a string
 * under "uid" and the nickname under "nick".
 */
package com.dalmelia.homepagelistview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmelia.chat.ChatActivity;
import com.dalmelia.itemcopy.HomeItem;

/**
 * 启动chat Listener
 */
class ChatLaunchListener implements android.view.View.OnClickListener {

	final HomePageListAdapter2 owner;
	private final TextView nameView;

	ChatLaunchListener(HomePageListAdapter2 adapter,
			TextView nameView) {
		owner = adapter;
		this.nameView = nameView;
	}

	@Override
	public void onClick(View view) {
		// The name view's tag must already hold the row's HomeItem when the click arrives.
		HomeItem item = (HomeItem) nameView.getTag();
		Intent intent = new Intent(owner.activity, ChatActivity.class);
		intent.putExtra("uid", new StringBuilder(String.valueOf(item.userId))
				.toString());
		intent.putExtra("nick", item.nickname);
		owner.activity.startActivity(intent);

	}
}
