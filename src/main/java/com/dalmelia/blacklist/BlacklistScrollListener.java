/*
 * Tracks whether the last row is visible and, once scrolling stops there, calls the activity's
 * onLoadMore.
 */
package com.dalmelia.blacklist;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class BlacklistScrollListener implements OnScrollListener {
	final BlacklistActivity activity;

	BlacklistScrollListener(BlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
		// Example: first visible index 5 plus 10 visible rows equals a total of 15, so the end is
		// on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			activity.atBottom = true;
		} else {
			activity.atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: {
			if (activity.atBottom) {
				activity.onLoadMore();
			}
			break;
		}
		}
	}
}
