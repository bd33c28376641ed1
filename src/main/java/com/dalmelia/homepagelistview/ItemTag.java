/*
 * Tag object set on a clickable item view, giving listeners the item's list position and view.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

public class ItemTag {
    final HomePageListAdapter owner;
    int position;
    View view;

    public ItemTag(HomePageListAdapter adapter) {
        this.owner = adapter;
    }
}
