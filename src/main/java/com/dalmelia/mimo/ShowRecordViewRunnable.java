/*
 * Posted by RecordTouchListener once recording starts, it makes the activity's indicatorHeader
 * visible on the handler's thread.
 */
package com.dalmelia.mimo;

import android.view.View;

class ShowRecordViewRunnable implements Runnable {
	
	final RecordTouchListener listener;
	
	ShowRecordViewRunnable(RecordTouchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.indicatorHeader.setVisibility(View.VISIBLE);
	}
}
