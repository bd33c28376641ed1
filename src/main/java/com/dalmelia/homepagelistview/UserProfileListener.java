/*
 * Opens UserActivityNew for the row that a name view belongs to. On a click it reads the HomeItem
 * from that TextView's tag and passes the user id as a string under "number" and the nickname
 * under "name".
 */
package com.dalmelia.homepagelistview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.user.UserActivityNew;

/**
 * 启动用户profile Listener
 */
class UserProfileListener implements android.view.View.OnClickListener {

	final HomePageListAdapter2 owner;
	private final TextView nameView;

	UserProfileListener(HomePageListAdapter2 adapter,
			TextView nameView) {
		owner = adapter;
		this.nameView = nameView;
	}

	@Override
	public void onClick(View view) {
		// The item comes from the name view's tag, not the clicked view, so that tag must hold the
		// row's HomeItem before any click.
		HomeItem item = (HomeItem) nameView.getTag();
		Intent intent = new Intent(owner.activity, UserActivityNew.class);
		intent.putExtra("number", new StringBuilder(String.valueOf(item.userId))
				.toString());
		intent.putExtra("name", item.nickname);
		owner.activity.startActivity(intent);

	}
}
