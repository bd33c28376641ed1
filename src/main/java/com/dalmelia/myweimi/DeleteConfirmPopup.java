/*
 * Full-screen confirmation popup with OK and cancel buttons. It remembers the tid and list id
 * given to show so its click listener can read them, and the DeleteType given at construction
 * picks which removal task OK starts.
 */
package com.dalmelia.myweimi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.R;

public class DeleteConfirmPopup {
	Activity activity = null;
	Handler handler = null;
	PopupWindow popup = null;
	private TextView okButton = null;
	private TextView cancelButton = null;
	DeleteType type;
	int tid, listId;
	private View contentView = null;

	public DeleteConfirmPopup(Activity activity, Handler h, DeleteType type) {
		this.activity = activity;
		this.handler = h;
		this.type = type;
		initViews();
		bindListeners();
	}

	private void initViews() {
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_delete_my_dalmelia, null);
		// Match-parent size and a fully transparent background make the popup cover the screen;
		// outside touches and focus are enabled.
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setOutsideTouchable(true);
		popup.update();
		popup.setTouchable(true);
		popup.setFocusable(true);
		ColorDrawable background = new ColorDrawable(0x00000000);
		popup.setBackgroundDrawable(background);
		okButton = (TextView) contentView.findViewById(R.id.dlg_ok);
		cancelButton = (TextView) contentView.findViewById(R.id.dlg_cancle);
	}

	private void bindListeners() {
		DeletePopupClickListener listener = new DeletePopupClickListener(this);
		okButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * Works as a toggle. A call made while the popup is showing only dismisses it and ignores the
	 * new arguments; otherwise it stores them and shows the popup centered.
	 */
	public void show(int tid, int listId) {
		if (this.popup == null) {
			return;
		}
		if (this.popup.isShowing()) {
			this.popup.dismiss();
		} else {
			this.tid = tid;
			this.listId = listId;
			this.popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}
	}
}
