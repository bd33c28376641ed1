/*
 * Cached views for one message-center row. MiyouMessageAdapter.bindView fills them and stores the
 * holder as the row's tag, so recycled rows skip findViewById.
 */
package com.dalmelia.miyou;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageViewHolder {
    
    public int position;
    public int type;
    public ImageView avatar;
    public ImageView sourceImage;
    public TextView replyText;
    public TextView sourceText;
    public TextView nameText;
    public TextView timeText;

}
