/*
 * Caches the views of one detail list row, plus its position and type, so a recycled row can be
 * rebound without lookups.
 */
package com.dalmelia.miyou;

import android.view.View;

public class DetailViewHolder {
    
    public int position;
    public int type;

    public View contentLayout;
    public View space;
    public View spaceBottom;
    public CommentTextView commentText;

}
