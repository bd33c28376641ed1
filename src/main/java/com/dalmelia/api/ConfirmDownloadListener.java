/*
 * Handles the optional-update dialog's download button by starting a DownloadApkTask for the
 * update's URL, setting TaskRunner.running (which DownloadApkTask clears when its transfer ends),
 * clearing paused and dismissing the dialog.
 */
package com.dalmelia.api;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class ConfirmDownloadListener implements View.OnClickListener {
    final UpdateCheckTask owner;
    private final MessageDialog dialog;

    ConfirmDownloadListener(UpdateCheckTask task, MessageDialog dialog) {
        this.owner = task;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        DownloadApkTask task = new DownloadApkTask(owner.owner);
        task.execute(new String[]{owner.updateInfo.getDownloadUrl()});
        TaskRunner.running = true;
        TaskRunner.paused = false;
        dialog.dismiss();
    }
}
