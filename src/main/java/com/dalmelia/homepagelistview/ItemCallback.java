/*
 * Contract of four position-based callbacks: removal, change with notify flag, kind lookup, click.
 */
package com.dalmelia.homepagelistview;

public interface ItemCallback {
	public void onItemRemoved(int itemPosition);

	public void onItemChanged(int itemPosition, boolean doNotify);

	public int getItemKind(int itemPosition);

	public void onItemClicked(int itemPosition);

}
