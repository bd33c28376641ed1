/*
 * Handles the cancel button of the report dialog. It only dismisses the dialog, so no report
 * request is started and no analytics event is logged.
 */
package com.dalmelia.user;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

// 举报对话框中取消举报对方
class ReportCancelListener implements View.OnClickListener {
    final UserMenuActions menuActions;
    private final MessageDialog dialog;

    ReportCancelListener(UserMenuActions menuActions, MessageDialog dialog) {
        this.menuActions = menuActions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
