/*
 * Click handler that dismisses the ReplyDialog passed at construction, whatever view triggered it;
 * it takes no other action.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

import com.dalmelia.topicdetail.ReplyDialog;

class DialogDismissListener implements View.OnClickListener {
    private final ReplyDialog dialog;
    final ActivityReplyinfoNewVideo activity;

    DialogDismissListener(ActivityReplyinfoNewVideo activity, ReplyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
