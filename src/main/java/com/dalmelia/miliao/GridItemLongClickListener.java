/*
 * Opens the delete popup for a long-pressed grid item, passing that friend's user id and true.
 */
package com.dalmelia.miliao;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    GridItemLongClickListener(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }

    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Valid positions run from 1 to friendsItems.size(); position 3 reads index 2, and 0 or
        // any larger value does nothing.
        if (i >= 1 && i <= activity.friendsItems.size()) {
            ChatMessage chatmessage = activity.friendsItems.get(i - 1);
            activity.showDeletePopup(view, Integer.valueOf(chatmessage.userId).intValue(), true);
        }
        // Returning true consumes the long press even when the position was out of range.
        return true;
    }
}
