/*
 * A RelativeLayout that inflates the add-friend row layout into itself on construction.
 * UserActivity then finds the add-friend, chat and state views in it by id. Only the
 * single-argument constructor stores context.
 */
package com.dalmelia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class UserItemLable extends RelativeLayout {

	Context context;

	public UserItemLable(Context context, AttributeSet attr) {
		super(context, attr);
		addLabelView(context);
	}

	public UserItemLable(Context context) {
		super(context);
		this.context = context;
		addLabelView(context);
	}

	private void addLabelView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View topV = inflater.inflate(R.layout.userinfo_listview_item_addfriends, null);
		addView(topV);
	}

}
