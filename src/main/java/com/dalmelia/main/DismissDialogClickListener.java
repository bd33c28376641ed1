/*
 * Click listener that dismisses the MessageDialog it was built with.
 */
package com.dalmelia.main;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    /**
     * Set once in the constructor. Every click on the view dismisses this same dialog.
     */
    private final MessageDialog messageDialog;

    DismissDialogClickListener(final ChatFragment fragment, final MessageDialog messageDialog) {
        this.fragment = fragment;
        this.messageDialog = messageDialog;
    }

    public void onClick(final View view) {
        this.messageDialog.dismiss();
    }
}
