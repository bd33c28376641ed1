package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ChoiceDialog;

/**
 * Closes only the choice dialog it was created with; the activity is not touched on click.
 */
class PopupDismissListener implements View.OnClickListener {
    private final ChoiceDialog dialog;
    final ActivityReplyinfoNewVideo activity;

    PopupDismissListener(ActivityReplyinfoNewVideo activitynewvideo, ChoiceDialog dialog) {
        activity = activitynewvideo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
