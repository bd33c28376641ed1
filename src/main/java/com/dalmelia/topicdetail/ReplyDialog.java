/*
 * Dialog whose content layout id comes from a constructor and is applied in onCreate; the TextView
 * fields are not assigned here.
 */
package com.dalmelia.topicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class ReplyDialog extends Dialog {
	TextView titleText, confirmText, cancelText, messageText;
	Context context;
	int layoutId;

	public ReplyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ReplyDialog(Context context, int layout) {
		super(context);
		this.context = context;
		this.layoutId = layout;
	}

	public ReplyDialog(Context context, int theme, int layout) {
		super(context, theme);
		this.context = context;
		this.layoutId = layout;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * The layout is set only when the dialog is first created, so layoutId must come from a
	 * constructor before show().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.layoutId);
	}

}
