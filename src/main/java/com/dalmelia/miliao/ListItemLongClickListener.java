/*
 * Opens the delete popup for a long-pressed row of lastMiliaoItems, passing that row's messageId
 * and false, where the grid version passes a user id and true.
 */
package com.dalmelia.miliao;

import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    ListItemLongClickListener(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }

    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Positions 1 to lastMiliaoItems.size() map to index position minus one; any other
        // position is ignored, but the press is still consumed.
        if (i >= 1 && i <= activity.lastMiliaoItems.size()) {
            ChatMessage chatmessage = activity.lastMiliaoItems.get(i - 1);
            activity.showDeletePopup(view, chatmessage.messageId, false);
        }
        return true;
    }
}
