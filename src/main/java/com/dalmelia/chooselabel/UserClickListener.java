/*
 * Opens UserActivityNew for the clicked user, passing the uid as the string extra "number" and the
 * nickname as "name". It does nothing while the adapter has no activity.
 */
package com.dalmelia.chooselabel;

import android.content.Intent;
import android.view.View;

import com.dalmelia.api.UserInfo3;
import com.dalmelia.user.UserActivityNew;

class UserClickListener implements View.OnClickListener {
	
	final LabelUserAdapter adapter;
	private final UserInfo3 user;
	
	UserClickListener(LabelUserAdapter adapter, UserInfo3 user) {
		this.adapter = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View arg0) {
		if(this.adapter.activity == null)
			return;
		Intent intent = new Intent(adapter.activity, UserActivityNew.class); 
		intent.putExtra("number", "" + this.user.uid);
		intent.putExtra("name", this.user.nickname);
		adapter.activity.startActivity(intent);
	}
}
