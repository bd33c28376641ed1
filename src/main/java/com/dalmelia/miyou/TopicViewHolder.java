package com.dalmelia.miyou;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Topic row holder. It covers the header fields, the text, the image grid or single image, the
 * action bar and the footer, plus position and type.
 */
public class TopicViewHolder {
    
    public int position;
    public int type;

    public ImageView avatar;
    public TextView nameText;
    public TextView timeText;
    public TextView replyCountText;
    public TextView likeCountText;
    public Button actionButton;

    public TextView contentText;
    public NineGridLayout imageGrid;
    public CustomImageView singleImage;

    public View actionLayout;
    public View replyLayout;
    public View likeLayout;
    public View moreLayout;

    public View footerLayout;
    public TextView footerText;

}
