/*
 * Handles a delete popup button by reading a Long id from the clicked view's tag, acting on it,
 * and then dismissing the popup.
 */
package com.dalmelia.miliao;

import android.view.View;

class TagClickListener implements android.view.View.OnClickListener {

    private final boolean deleteMode;
    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    TagClickListener(MyMiLiaoActivity myMiLiaoActivity, boolean flag) {
        super();
        activity = myMiLiaoActivity;
        deleteMode = flag;
    }

    public void onClick(View view) {
        // With the flag set, the tag is narrowed to an int and passed to fetchIfFriend; otherwise
        // the full long goes to onMessageDeleted.
        if (deleteMode) {
            activity.fetchIfFriend((new Long(((Long) view.getTag()).longValue())).intValue());
        } else {
            long l = ((Long) view.getTag()).longValue();
            activity.onMessageDeleted(l);
        }
        activity.deletePopup.dismiss();
    }
}
