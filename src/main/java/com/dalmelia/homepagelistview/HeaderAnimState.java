/*
 * Seven plain constants; HeaderHideRunnable assigns HEADER_REFRESH_TO_HIDDEN to the list view's
 * headerState.
 */
package com.dalmelia.homepagelistview;

/**
 * HeaderView 状态
 * 
 */

enum HeaderAnimState {
	HEADER_READY_TO_REFRESH,
	HEADER_NORMAL_TO_HIDDEN,
	HEADER_REFRESH_TO_REFRESH, 
	HEADER_REFRESH_TO_HIDDEN,
	HEADER_NORMAL_TO_REFRESH,
	FOOTER_HIDDEN,
	RESET
}
