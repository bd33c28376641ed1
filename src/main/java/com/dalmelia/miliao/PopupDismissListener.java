/*
 * Clears the activity's deletePopup when the popup closes; ActivityHandler skips its periodic
 * refresh while that field is non-null.
 */
package com.dalmelia.miliao;

import android.widget.PopupWindow;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    PopupDismissListener(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }

    public void onDismiss() {
        activity.deletePopup = null;
    }
}
