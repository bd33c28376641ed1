/*
 * Opens ChatActivity for a UserInfo that is fixed at construction, so every click targets the same
 * user. The id goes as a string under "uid" and the nickname under "nick".
 */
package com.dalmelia.homepagelistview;

import android.content.Intent;
import android.view.View;

import com.dalmelia.chat.ChatActivity;
import com.dalmelia.user.UserInfo;

class ChatUserListener implements View.OnClickListener {

	final HomePageListAdapter2 owner;
	private final UserInfo user;

	ChatUserListener(HomePageListAdapter2 adapter,
			UserInfo user) {
		owner = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.activity, ChatActivity.class);
		intent.putExtra("uid", String.valueOf(user.userId));
		intent.putExtra("nick", user.nickname);
		owner.activity.startActivity(intent);
	}
}
