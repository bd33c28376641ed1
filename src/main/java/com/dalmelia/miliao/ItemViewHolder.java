/*
 * Groups the views of one row as public fields, along with an int position, so they can be set and
 * read together; it has no logic of its own.
 */
package com.dalmelia.miliao;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ItemViewHolder {

    public View actionView;
    public TextView actionText;
    public TextView countText;
    public ImageView icon;
    public TextView nameText;
    public ProgressBar progressBar;
    public int position;
    public TextView statusText;

    public TextView messageText;
    public View divider;
    public TextView timeText;
}
