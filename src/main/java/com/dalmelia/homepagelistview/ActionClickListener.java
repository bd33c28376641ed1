/*
 * Click handler that asks the owning adapter to refresh, but only when the clicked view's tag is
 * the Integer 1.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

/**
 * tag 为 1 时请求刷新
 */
class ActionClickListener implements View.OnClickListener {

	final HomePageListAdapter2 owner;

	ActionClickListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		if (((Integer) view.getTag()).intValue() == 1)
			owner.requestRefresh();
	}
}
