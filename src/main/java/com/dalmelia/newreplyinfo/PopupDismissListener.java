/*
 * Click handler that dismisses the ChoiceDialog given at construction, whichever view was tapped,
 * and takes no other action.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ChoiceDialog;

class PopupDismissListener implements View.OnClickListener {
    private final ChoiceDialog dialog;
    final ActivityReplyinfoNewVideo activity;

    PopupDismissListener(ActivityReplyinfoNewVideo activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
