/*
 * Per-view cache for BlacklistAdapter, kept in the view's tag: the row type the view was built for
 * plus its child views.
 */
package com.dalmelia.blacklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder {
	int type;
	ImageView avatar;
	TextView  nickname;
	TextView  removeButton;
	View divider;
	RelativeLayout  content;
	//状态
	View lastView;
	View loadingView;
	View errorView;
}
