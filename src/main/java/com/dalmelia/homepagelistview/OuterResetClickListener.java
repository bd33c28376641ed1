/*
 * Ignores which view was clicked and asks HomePageListAdapter2 to open its nearby user list.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class OuterResetClickListener implements View.OnClickListener {
    final HomePageListAdapter2 owner;

    OuterResetClickListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        this.owner.openNearbyUserList();
    }
}
