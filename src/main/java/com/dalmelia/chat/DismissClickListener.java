/*
 * Button in LoveSuccessPopup that only dismisses the popup window, without notifying the listener.
 */
package com.dalmelia.chat;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LoveSuccessPopup dialogHolder;

    DismissClickListener(LoveSuccessPopup dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View v) {
        this.dialogHolder.popupWindow.dismiss();
    }
}
