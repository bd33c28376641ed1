package com.dalmelia.miyou;

import android.view.View;

/**
 * Plain holder of a row's views plus its position and type.
 */
public class DetailViewHolder {
    
    public int position;
    public int type;

    public View replyLayout;
    public View likeLayout;
    public View moreLayout;
    public CommentTextView contentText;

}
