/*
 * Logs the tap, then reads the item index from the clicked view's Integer tag and calls openItem
 * with true unless the index is past the adapter's last item.
 */
package com.dalmelia.homepagelistview;

import android.util.Log;
import android.view.View;

class OuterExpandLoggingListener implements View.OnClickListener {
    final HomePageListAdapter2 owner;

    OuterExpandLoggingListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        Log.v("Tag", "点击了");
        int index = ((Integer) v.getTag()).intValue();
        if (index <= this.owner.items.size() - 1) {
            this.owner.openItem(index, true);
        }
    }
}
