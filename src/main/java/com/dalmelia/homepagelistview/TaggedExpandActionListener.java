/*
 * Reads an ItemHolder from the clicked view's tag and, for a non-negative position, first passes
 * the holder's view to onAttachView, then calls praiseItem with true and the clicked view.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class TaggedExpandActionListener implements View.OnClickListener {
    final HomePageListAdapter2 owner;

    TaggedExpandActionListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        ItemHolder holder = (ItemHolder) v.getTag();
        if (holder.position >= 0) {
            this.owner.onAttachView(holder.view);
            this.owner.praiseItem(holder.position, true, v);
        }
    }
}
