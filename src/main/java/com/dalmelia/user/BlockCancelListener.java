/*
 * Handles the cancel button of the block dialog. It only dismisses the dialog, so no request or
 * broadcast is sent; menuActions is stored but not read.
 */
package com.dalmelia.user;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

// 拉黑对话框取消按钮监听
class BlockCancelListener implements View.OnClickListener {
    final UserMenuActions menuActions;
    private final MessageDialog dialog;

    BlockCancelListener(UserMenuActions menuActions, MessageDialog dialog) {
        this.menuActions = menuActions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
