/*
 * Handles a click by closing the MessageDialog it was built with, leaving the activity's state
 * unchanged.
 */
package com.dalmelia.miliao;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DismissDialogClickListener implements android.view.View.OnClickListener {

    private final MessageDialog dialog;
    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    DismissDialogClickListener(MyMiLiaoActivity activity1, MessageDialog messagedialog) {
        super();
        activity = activity1;
        dialog = messagedialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
