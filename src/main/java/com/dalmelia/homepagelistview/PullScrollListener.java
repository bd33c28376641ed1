/*
 * Three callbacks for scroll end, scroll start and refresh; FlingGestureListener invokes
 * onRefresh.
 */
package com.dalmelia.homepagelistview;

public interface PullScrollListener {

	/**
	 * 滚动结束
	 */
	public void onScrollEnd(int itemCount, boolean isLoadMode);

	/**
	 * 滚动开始
	 */
	public void onScrollStart(int itemCount, boolean isLoadMode);

	/**
	 * 刷新
	 */
	public void onRefresh();

}
