/*
 * Handles the confirm button of the report dialog. It starts an ApiCallTask POST for the viewed
 * user's id, shows a thank-you toast, closes the dialog and logs an analytics event.
 */
package com.dalmelia.user;

import android.view.View;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.chat.ApiCallTask;
import com.dalmelia.dialog.MessageDialog;

// 确认举报对方
class ReportConfirmListener implements View.OnClickListener {
    final UserMenuActions menuActions;
    private final MessageDialog dialog;

    ReportConfirmListener(UserMenuActions menuActions, MessageDialog dialog) {
        this.menuActions = menuActions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The toast and event follow as soon as the task is started, without waiting for its
        // result.
        new ApiCallTask(menuActions.activity, String.valueOf(menuActions.activity.userId), true).execute(new String[] { "POST" });
        Toast.makeText(menuActions.activity.getApplicationContext(), "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        Analytics.onEvent(menuActions.activity, "friends_report_unfriend_succ");
    }
}
