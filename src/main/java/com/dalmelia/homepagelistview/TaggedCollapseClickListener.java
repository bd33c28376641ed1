/*
 * Reads an ItemTag from the clicked view and, for a non-negative position, calls the adapter's
 * praiseItem with false and the clicked view.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class TaggedCollapseClickListener implements View.OnClickListener {
    final HomePageListAdapter owner;

    TaggedCollapseClickListener(HomePageListAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        ItemTag tag = (ItemTag) v.getTag();
        if (tag.position >= 0) {
            this.owner.praiseItem(tag.position, false, v);
        }
    }
}
