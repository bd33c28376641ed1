/*
 * Closes the already-up-to-date dialog; it touches no TaskRunner flags, since that dialog never
 * sets paused.
 */
package com.dalmelia.api;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class LatestCloseListener implements View.OnClickListener {
    private final MessageDialog dialog;

    LatestCloseListener(UpdateCheckTask task, MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
