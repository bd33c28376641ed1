package com.dalmelia.homepagelistview;

import android.view.View;

class OuterSelectListener implements View.OnClickListener, View.OnLongClickListener {
    final HomePageListAdapter2 owner;

    OuterSelectListener(HomePageListAdapter2 adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        // Expects an Integer row index as the view tag; indexes past the last item are ignored
        // before deleting.
        if (index <= this.owner.items.size() - 1) {
            this.owner.deleteItem(index, true);
        }
    }

    /**
     * A long tap on a card asks the same as a tap on a delete icon.
     */
    public boolean onLongClick(View v) {
        onClick(v);
        return true;
    }
}
