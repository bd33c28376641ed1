/*
 * Handles the optional-update dialog's cancel button by clearing TaskRunner.paused and dismissing
 * the dialog, starting no download.
 */
package com.dalmelia.api;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class ConfirmCancelListener implements View.OnClickListener {
    private final MessageDialog dialog;

    ConfirmCancelListener(UpdateCheckTask task, MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        TaskRunner.paused = false;
        dialog.dismiss();
    }
}
