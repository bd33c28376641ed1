/*
 * Report confirm handler: for a positive topic id it calls reportTopic and shows a thank-you
 * toast, then dismisses the dialog in every case.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.dialog.MessageDialog;

class ReportSubmitClickListener implements View.OnClickListener {
    private final MessageDialog dialog;
    final ActivityReplyinfoNewVideo activity;

    ReportSubmitClickListener(ActivityReplyinfoNewVideo activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A tid of 0 or below skips the report silently.
        if (activity.replyInfo.tid > 0) {
            activity.reportTopic(activity.replyInfo.tid);
            Toast.makeText(activity, "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
