/*
 * Reads the item index from the clicked view's Integer tag and calls openItem with false unless
 * the index is past the adapter's last item. An empty list rejects every non-negative index.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class OuterCollapseIndexListener implements View.OnClickListener {
    final HomePageListAdapter2 owner;

    OuterCollapseIndexListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        if (index <= this.owner.items.size() - 1) {
            this.owner.openItem(index, false);
        }
    }
}
