/*
 * Handles clicks for HomePageListAdapter2 by triggering a refresh on the adapter's list view.
 * Nothing happens while no list view is set.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class InnerRefreshClickListener implements View.OnClickListener {
    final HomePageListAdapter2 owner;

    InnerRefreshClickListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        if (this.owner.listView != null) {
            this.owner.listView.triggerRefresh();
        }
    }
}
