/*
 * Handles the forced-update dialog's download button by starting a DownloadApkTask on the checking
 * task's runner with the update's URL, then dismissing the dialog, whose dismiss listener clears
 * paused.
 */
package com.dalmelia.api;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class AlertDownloadListener implements View.OnClickListener {
    final UpdateCheckTask owner;
    private final MessageDialog dialog;

    AlertDownloadListener(UpdateCheckTask task, MessageDialog dialog) {
        this.owner = task;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        DownloadApkTask task = new DownloadApkTask(owner.owner);
        task.execute(new String[]{owner.updateInfo.getDownloadUrl()});
        dialog.dismiss();
    }
}
