/*
 * Clears TaskRunner.paused when the forced-update dialog closes, letting later checks show dialogs
 * again.
 */
package com.dalmelia.api;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnDismissListener {

    AlertDismissListener(UpdateCheckTask task) {
    }

    public void onDismiss(DialogInterface dialog) {
        TaskRunner.paused = false;
    }
}
