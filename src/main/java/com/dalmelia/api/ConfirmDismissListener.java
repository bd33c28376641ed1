/*
 * Clears TaskRunner.paused whenever the optional-update dialog closes, by button or otherwise.
 */
package com.dalmelia.api;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    ConfirmDismissListener(UpdateCheckTask task) {
    }

    public void onDismiss(DialogInterface dialog) {
        TaskRunner.paused = false;
    }
}
