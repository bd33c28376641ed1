/*
 * Button in LoveSuccessPopup that dismisses the popup window and then reports onReject to the
 * popup's listener, if one is set.
 */
package com.dalmelia.chat;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final LoveSuccessPopup dialogHolder;

    ConfirmClickListener(LoveSuccessPopup dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View v) {
        this.dialogHolder.popupWindow.dismiss();
        // The listener is optional, so dismissing still works when none was attached.
        if (this.dialogHolder.listener != null) {
            this.dialogHolder.listener.onReject();
        }
    }
}
