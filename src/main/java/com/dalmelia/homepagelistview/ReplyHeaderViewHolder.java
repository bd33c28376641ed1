/*
 * Holder for the views of a reply-list header row: image, name, time, content, count and a
 * divider, plus the row's type and position.
 */
package com.dalmelia.homepagelistview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ReplyHeaderViewHolder {
    public int itemType;
    public int itemPosition;
    public ImageView headerImage;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    public TextView countView;
    public View divider;
}
