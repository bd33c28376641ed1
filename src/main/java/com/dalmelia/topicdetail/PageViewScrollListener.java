/*
 * Turns scrolling of the reply list into fragment actions. It shows the bottom panel once the
 * video header leaves the top, and it tracks whether the last row is on screen so more replies
 * load when scrolling stops. It turns adapter image loading off during flings and back on
 * otherwise. It also passes the first child's top offset to onScrollPlay.
 */
package com.dalmelia.topicdetail;

import android.view.View;
import android.widget.AbsListView;

class PageViewScrollListener implements AbsListView.OnScrollListener {

    final PageViewFragmentold fragment;

    PageViewScrollListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once the header has moved from the top, the floating bar is shown if it is enabled and
        // not already visible.
        if (this.fragment.videoHeader != null && this.fragment.videoHeader.getTop() != 0) {
            if (this.fragment.bottomPanel != null && this.fragment.dataReady && this.fragment.bottomPanel.getVisibility() != View.VISIBLE) {
                this.fragment.setBottomPanelVisible(View.VISIBLE);
            }
        }

        // pendingRefresh is true while the last row is visible; for example, first 10 plus 5
        // visible equals a total of 15. The load itself waits until the scroll state becomes idle.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            this.fragment.pendingRefresh = true;
        } else if (this.fragment.pendingRefresh) {
            this.fragment.pendingRefresh = false;
        }

        View item0 = view.getChildAt(0);
        // While scrolling, the offset is passed only after the first child has moved more than 2
        // pixels above the list top. When idle, any offset is passed, including 0.
        if (item0 != null && item0.getTop() < -2) {
            this.fragment.onScrollPlay(item0.getTop(), false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                this.fragment.loadImage = true;
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.setEnabled(this.fragment.loadImage);
                }
                break;
            case SCROLL_STATE_IDLE:
                if (this.fragment.pendingRefresh) {
                    this.fragment.loadMoreReplies();
                }
                this.fragment.loadImage = true;
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.setEnabled(this.fragment.loadImage);
                }

                View item0 = view.getChildAt(0);
                if (item0 != null) {
                    this.fragment.onScrollPlay(item0.getTop(), false);
                }
                break;
            // The adapter is disabled only during a fling and is re-enabled on touch scrolling or
            // idle.
            case SCROLL_STATE_FLING:
                this.fragment.loadImage = false;
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.setEnabled(this.fragment.loadImage);
                }
                break;
        }
    }
}
