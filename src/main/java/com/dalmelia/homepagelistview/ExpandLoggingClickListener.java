/*
 * Handles clicks for HomePageListAdapter. It logs the tap, reads the item index from the view's
 * Integer tag and, if the index is not past the last item, calls openReplyInfo with true.
 */
package com.dalmelia.homepagelistview;

import android.util.Log;
import android.view.View;

class ExpandLoggingClickListener implements View.OnClickListener {
    final HomePageListAdapter owner;

    ExpandLoggingClickListener(HomePageListAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        Log.v("Tag", "点击了");
        int index = ((Integer) v.getTag()).intValue();
        // With an empty list, size()-1 is -1, so index 0 is rejected.
        if (index <= this.owner.items.size() - 1) {
            this.owner.openReplyInfo(index, true);
        }
    }
}
