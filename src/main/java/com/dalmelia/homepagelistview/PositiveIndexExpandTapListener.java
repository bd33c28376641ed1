/*
 * Reads a position from the clicked view's Integer tag and, if it is zero or more, calls
 * startReplyInfo on HomePageListAdapter with true.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class PositiveIndexExpandTapListener implements View.OnClickListener {
    final HomePageListAdapter owner;

    PositiveIndexExpandTapListener(HomePageListAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        if (position >= 0) {
            this.owner.startReplyInfo(position, true);
        }
    }
}
