package com.dalmelia.miyou;

import android.content.Context;

import com.dalmelia.R;
import com.dalmelia.dialog.MessageDialog;

/**
 * Asks for confirmation before one's own circle post is deleted; its dlg_ok and dlg_cancle
 * buttons get their listeners from ActivityMiyouQuan.showConfirmDialog.
 */
public class ReplyHandler extends MessageDialog {

	public ReplyHandler(Context context) {
		super(context, R.style.CustomDialog, R.layout.popupwindow_delete_my_dalmelia);
	}
}
