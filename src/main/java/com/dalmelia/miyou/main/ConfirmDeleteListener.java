/*
 * Handles the confirm button of the clear-chat dialog. It deletes all messages and notice types
 * through ApiFacade, calls clearAllNotifications, and sends a broadcast with the readLocalDatabase
 * action. It then dismisses the dialog and reports to the popup's listener through onConfirm.
 */
package com.dalmelia.miyou.main;

import android.content.Intent;
import android.view.View;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.push.service.NotificationHelper;

class ConfirmDeleteListener implements View.OnClickListener {
    final MiyouMenuPopup outer;

    private final MessageDialog dialog;

    ConfirmDeleteListener(MiyouMenuPopup aOuter, MessageDialog aDialog) {
        outer = aOuter;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        ApiFacade api = new ApiFacade(outer.activity);
        api.deleteAllMessages(outer.activity);
        api.deleteNoticeType(outer.activity);
        
        NotificationHelper nh = new NotificationHelper(outer.activity);
        nh.clearAllNotifications();
        
        Intent intent = new Intent();
        intent.setAction(DalmeliaConstants.readLocalDatabase);
        outer.activity.sendBroadcast(intent);
        
        // The dialog is dismissed before onConfirm runs.
        dialog.dismiss();
        outer.listener.onConfirm();
    }
}
