/*
 * Reads a position from the clicked view's Integer tag and, if it is zero or more, calls
 * HomePageListAdapter2.openItem with false.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class NonNegativeCollapseListener implements View.OnClickListener {
    final HomePageListAdapter2 owner;

    NonNegativeCollapseListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        if (position >= 0) {
            this.owner.openItem(position, false);
        }
    }
}
