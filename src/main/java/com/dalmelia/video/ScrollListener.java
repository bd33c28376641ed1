/*
 * Tracks list scrolling for the fragment. onScroll raises a flag whenever the last item is
 * visible; when scrolling goes idle, that flag triggers loadMore(0), and the top of the first
 * child is passed to handleScroll.
 */
package com.dalmelia.video;

import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
	final PageViewFragmentVideo video;

	ScrollListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onScroll(AbsListView listView,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first 10, visible 5, total 15 sets the flag, while total 16 clears it.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			video.pendingLoad = true;
			return;
		}
		video.pendingLoad = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		switch (scrollState) {
		default:
			return;
		case SCROLL_STATE_IDLE:
			if (video.pendingLoad) {
				video.loadMore(0);
			}
			// Idle and touch scrolling re-enable the adapter; only a fling disables it.
			video.isPrepared = true;
			if (video.adapter != null) {
				video.adapter.setEnabled(video.isPrepared);
			}
			View firstChild = listView.getChildAt(0);
			if (firstChild != null) {
				video.handleScroll(firstChild.getTop(), false);
			}
			return;
		case SCROLL_STATE_TOUCH_SCROLL:
			video.isPrepared = true;
			if (video.adapter != null) {
				video.adapter.setEnabled(video.isPrepared);
			}
			return;
		case SCROLL_STATE_FLING:
			video.isPrepared = false;
			if (video.adapter != null) {
				video.adapter.setEnabled(video.isPrepared);
			}
		}
	}
}
