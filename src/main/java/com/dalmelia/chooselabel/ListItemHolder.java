/*
 * Caches one LabelUserAdapter row's child views. Only the fields for the row kind stored in type
 * are filled, and type decides whether a recycled row is reused.
 */
package com.dalmelia.chooselabel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {

	
	View rootView; // 列表项的根视图

	// 头部用到的字段
	ImageView iconView;
	TextView countText;
	
	// 用户项用到的字段
	ImageView avatarView = null;
	TextView nameText = null;
	TextView likeText = null;
	View contentLayout = null;
	
	View errorView = null;
	View loadingView = null;
	View emptyView = null;
	
	int  type;
	
}
