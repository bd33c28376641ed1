/*
 * Reads the item index from the clicked view's Integer tag and, if it does not exceed the
 * adapter's last index, calls openReplyInfo with false. An empty list opens nothing.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class IndexCollapseTapListener implements View.OnClickListener {
    final HomePageListAdapter owner;

    IndexCollapseTapListener(HomePageListAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        if (index <= this.owner.items.size() - 1) {
            this.owner.openReplyInfo(index, false);
        }
    }
}
