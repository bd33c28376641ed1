/*
 * Reads an ItemHolder from the clicked view's tag. For a non-negative position it passes the
 * holder's root view to onAttachView and then calls praiseItem.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final HomePageListAdapter2 owner;

	ExpandClickListener(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		ItemHolder holder = (ItemHolder) view.getTag();
		if (holder.position >= 0) {
			owner.onAttachView(holder.view);
			owner.praiseItem(holder.position, true, view);
		}
	}

}
