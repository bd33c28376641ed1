/*
 * Click handler that dismisses the MessageDialog given at construction, whichever view was tapped,
 * without reporting anything.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class ReportCancelClickListener implements View.OnClickListener {
    private final MessageDialog dialog;
    final ActivityReplyinfoNewVideo activity;

    ReportCancelClickListener(ActivityReplyinfoNewVideo activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
