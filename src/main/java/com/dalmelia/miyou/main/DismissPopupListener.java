/*
 * Click handler that only dismisses the MessageDialog passed in at construction. Unlike
 * ConfirmDeleteListener, it deletes nothing and does not call the popup's listener.
 */
package com.dalmelia.miyou.main;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DismissPopupListener implements View.OnClickListener {
    final MiyouMenuPopup outer;

    private final MessageDialog dialog;

    DismissPopupListener(MiyouMenuPopup aOuter, MessageDialog aDialog) {
        outer = aOuter;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
