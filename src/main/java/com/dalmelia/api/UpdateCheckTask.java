/*
 * Checks for an app update in the background and, back on the UI thread, picks which dialog to
 * show: a forced-update alert, an optional confirm, or an up-to-date notice. checkUpdate loads the
 * update description through UpgradeChecker, and handleResult notifies the runner's handler and
 * then compares version codes. The static TaskRunner.paused flag is set while an update dialog is
 * open and cleared by that dialog's listeners, which suppresses further update dialogs meanwhile.
 * Downloads start from the dialog listeners through DownloadApkTask.
 */
package com.dalmelia.api;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.dialog.MessageDialog;

class UpdateCheckTask extends AsyncTask {
    /**
     * Set from the first execute argument; a silent check shows nothing unless a newer version is
     * flagged for auto download.
     */
    private boolean silent = false;
    /**
     * Kept in a field so the download listeners can read its URL when a button is clicked.
     */
    UpdateInfo updateInfo = null;
    private UpgradeChecker checker = null;

    final TaskRunner owner;

    UpdateCheckTask(TaskRunner taskRunner) {
        this.owner = taskRunner;
    }

    private void showConfirmDialog() {
        MessageDialog updateDialog = new MessageDialog(owner.context, R.style.CustomDialog, R.layout.dialog_update_confirm);
        updateDialog.show();
        TaskRunner.paused = true;
        ((TextView)updateDialog.findViewById(R.id.btn_left)).setOnClickListener(new ConfirmCancelListener(this, updateDialog));
        ((TextView)updateDialog.findViewById(R.id.btn_right)).setOnClickListener(new ConfirmDownloadListener(this, updateDialog));
        // Every dismissal, including the one each button performs, clears paused.
        updateDialog.setOnDismissListener(new ConfirmDismissListener(this));
        updateDialog.setContentText(updateInfo.getMessage());
    }

    private void showUpdateDialog(boolean force) {
        // While paused is set, no update dialog is shown; both update dialogs set it, so they
        // don't stack.
        if (!TaskRunner.paused) {
            if (force) {
                showAlertDialog();
            } else {
                showConfirmDialog();
            }
        }
    }

    private void showAlertDialog() {
        MessageDialog updateDialog = new MessageDialog(owner.context, R.style.CustomDialog, R.layout.dialog_update_alert);
        updateDialog.show();
        // Back presses don't close this dialog, and only btn_right gets a listener, so downloading
        // is the one way out offered here.
        updateDialog.setCancelable(false);
        TaskRunner.paused = true;
        ((TextView)updateDialog.findViewById(R.id.btn_right)).setOnClickListener(new AlertDownloadListener(this, updateDialog));
        updateDialog.setOnDismissListener(new AlertDismissListener(this));
        updateDialog.setContentText(updateInfo.getMessage());
    }

    private void showLatestDialog() {
        MessageDialog updateDialog = new MessageDialog(owner.context, R.style.CustomDialog, R.layout.dialog_update_latest);
        updateDialog.show();
        ((TextView)updateDialog.findViewById(R.id.btn_right)).setOnClickListener(new LatestCloseListener(this, updateDialog));
    }

    protected UpdateInfo checkUpdate(Boolean... params) {
        // Precondition: execute must receive a Boolean[] whose first element is the silent flag,
        // because doInBackground casts params to Boolean[].
        silent = params[0];
        checker = new UpgradeChecker(owner.context);
        UpdateInfo info = null;
        try {
            // An ApiException yields null, which handleResult treats like no update: silent checks
            // stay quiet and other checks show the up-to-date dialog.
            info = checker.loadUpdateInfo();
        } catch (ApiException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    protected void handleResult(UpdateInfo info) {
        // Message 9901 is sent for every result, before any dialog logic, whenever the runner has
        // a handler.
        if (owner.handler != null) {
            Message msg = new Message();
            msg.what = 9901;
            owner.handler.sendMessage(msg);
        }

        try {
            updateInfo = info;
            if (updateInfo == null) {
                if (!silent) {
                    showLatestDialog();
                }
            } else {
                // a silent check only prompts when the update is flagged for it
                if (silent) {
                    // For example, installed code 12, remote 13, autoDownload true and forceUpdate
                    // null lead to showUpdateDialog(false), the cancellable confirm dialog. An
                    // autoDownload of null or false shows nothing.
                    if (Boolean.TRUE.equals(updateInfo.getAutoDownload()) && checker.getAppVersionCode() < updateInfo.getVersionCode()) {
                        showUpdateDialog(Boolean.TRUE.equals(updateInfo.getForceUpdate()));
                    }
                } else {
                    // An equal or higher installed code shows the up-to-date dialog instead.
                    if (checker.getAppVersionCode() < updateInfo.getVersionCode()) {
                        showUpdateDialog(Boolean.TRUE.equals(updateInfo.getForceUpdate()));
                    } else {
                        showLatestDialog();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    protected Object doInBackground(Object... params) {
        return checkUpdate((Boolean[]) params);
    }

    protected void onPostExecute(Object result) {
        handleResult((UpdateInfo)result);
    }

}
