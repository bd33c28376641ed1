package com.dalmelia.user;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.chat.ApiCallTask;
import com.dalmelia.dialog.MessageDialog;

// 拉黑对话框确认键监听
class BlockConfirmListener implements View.OnClickListener {
    final UserMenuActions menuActions;
    private final MessageDialog dialog;

    BlockConfirmListener(UserMenuActions menuActions, MessageDialog dialog) {
        this.menuActions = menuActions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same request as a report, but with false as the third argument.
        new ApiCallTask(menuActions.activity, String.valueOf(menuActions.activity.userId), false).execute(new String[] { "POST" });
        dialog.dismiss();
        ApiFacade apiFacade = new ApiFacade(menuActions.activity);
        if (apiFacade != null) {
            // deleteMessagesByRelate runs in addition to the ApiCallTask request. The success toast does not
            // wait for either of them.
            apiFacade.deleteMessagesByRelate(menuActions.activity, menuActions.activity.userId);
        }
        // Receivers registered for com.dalmelia.blacklist get the blocked id as a string under "uid".
        Intent intent = new Intent();
        intent.putExtra("uid", String.valueOf(menuActions.activity.userId));
        intent.setAction("com.dalmelia.blacklist");
        menuActions.activity.sendBroadcast(intent);
        Toast.makeText(menuActions.activity.getApplicationContext(), "拉黑成功", Toast.LENGTH_LONG).show();
        Analytics.onEvent(menuActions.activity, "friends_block_succ");
    }
}
