/*
 * Reads an ItemHolder from the clicked view's tag and, if its position does not exceed the last
 * item index, first passes the holder's view to onAttachView, then calls praiseItem with true.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class TaggedExpandRangeListener implements View.OnClickListener {
    final HomePageListAdapter2 owner;

    TaggedExpandRangeListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        ItemHolder holder = (ItemHolder) v.getTag();
        if (holder.position <= this.owner.items.size() - 1) {
            this.owner.onAttachView(holder.view);
            this.owner.praiseItem(holder.position, true, v);
        }
    }
}
