/*
 * Click handler that dismisses the ConfirmDialog given at construction, whichever view was tapped,
 * and does nothing else with the activity.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

class ActionDismissListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final ActivityReplyinfoNewVideo activity;

    ActionDismissListener(ActivityReplyinfoNewVideo activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
