/*
 * Plain holder of an index, four flags and a ListItemViewHolder reference.
 */
package com.dalmelia.homepagelistview;

public class ListItemState {

	int index;
	boolean refreshing;
	boolean pressed;
	boolean hasMore;
	boolean loading;

	ListItemViewHolder item;

}
