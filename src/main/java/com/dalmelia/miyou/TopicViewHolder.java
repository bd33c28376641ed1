/*
 * Caches every view of one topic feed row, from the author header through the content, the single
 * image or nine-grid images, the comment, praise and more actions, and the location, plus its
 * position and type for rebinding.
 */
package com.dalmelia.miyou;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TopicViewHolder {
    
    public int position;
    public int type;

    public ImageView avatar;
    public TextView userName;
    public TextView time;
    public TextView commentIcon;
    public TextView praiseIcon;
    public Button moreButton;

    public TextView content;
    public NineGridLayout imageGrid;
    public CustomImageView singleImage;

    public View imagesSpaceTop;
    public View commentLayout;
    public View praiseLayout;
    public View moreLayout;

    public View imagesSpaceBottom;
    public TextView location;

}
