/*
 * Loading dialog cancel callback that calls the activity's dismissAndClearShare whatever request
 * code or dialog id it receives.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.topicdetail.LoadingDialogListener;

class ReplyReloadListener implements LoadingDialogListener {
    final ActivityReplyinfoNewVideo activity;

    ReplyReloadListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(int requestCode, int whichdialog) {
        activity.dismissAndClearShare();
    }
}
