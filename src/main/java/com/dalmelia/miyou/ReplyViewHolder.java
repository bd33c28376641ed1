/*
 * Caches a reply row's position, type, comment layout and praise text view.
 */
package com.dalmelia.miyou;

public class ReplyViewHolder {
    
    public int position;
    public int type;

    public CommentLayout commentLayout;
    public CommentTextView praiseText;

}
