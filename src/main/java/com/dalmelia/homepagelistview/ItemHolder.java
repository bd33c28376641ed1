package com.dalmelia.homepagelistview;

import android.view.View;

/**
 * item holder
 */
public class ItemHolder {

	/**
	 * position index
	 */
	int position;

	/**
	 * root view
	 */
	View view;

	/**
	 * 所有者
	 */
	final HomePageListAdapter2 owner;

	/**
	 * A negative position makes ExpandClickListener ignore clicks on this holder.
	 */
	public ItemHolder(HomePageListAdapter2 adapter) {
		owner = adapter;
	}

}
