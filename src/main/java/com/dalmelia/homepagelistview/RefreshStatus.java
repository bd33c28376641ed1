package com.dalmelia.homepagelistview;

/**
 * 下拉状态说明：
 * RESET:初始状态 PULL_TO_REFRESH；下拉状态 RELEASE_TO_REFRESH 释放刷新 REFRESHING:刷新中
 * 
 */
public enum RefreshStatus {
	/**
	 * Declared in the order a pull proceeds, RESET through REFRESHING.
	 */
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
