/*
 * Handles the confirm button of a MessageDialog. It deletes stored messages and notice types,
 * clears notifications, reloads chat page 1 and the cached friends, and then closes the dialog.
 */
package com.dalmelia.miliao;

import android.view.View;

import com.dalmelia.api.ApiFacade;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.push.service.NotificationHelper;

class AddFriendClickListener2 implements android.view.View.OnClickListener {

    private final MessageDialog dialog;
    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    AddFriendClickListener2(MyMiLiaoActivity activity1, MessageDialog messagedialog) {
        super();
        activity = activity1;
        dialog = messagedialog;
    }

    public void onClick(View view) {
        ApiFacade apifacade = new ApiFacade(activity);
        apifacade.deleteAllMessages(activity);
        apifacade.deleteNoticeType(activity);
        (new NotificationHelper(activity)).clearAllNotifications();
        // The reloads run after the deletes, so they read the store after it was emptied.
        activity.loadChatPage(1);
        activity.loadFriendsFromCache();
        dialog.dismiss();
    }
}
