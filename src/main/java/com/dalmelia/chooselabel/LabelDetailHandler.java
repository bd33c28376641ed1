/*
 * Handler tied to an ActivityLabelDetail, optionally on a given Looper. It keeps the activity
 * reference but passes every message to the base Handler, which does nothing with them.
 */
package com.dalmelia.chooselabel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LabelDetailHandler  extends Handler {

	final ActivityLabelDetail detail;
	
	public LabelDetailHandler(ActivityLabelDetail detail) {
		super();
		this.detail = detail;
	}

	public LabelDetailHandler(ActivityLabelDetail detail, Looper looper) {
		super(looper);
		this.detail = detail;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
