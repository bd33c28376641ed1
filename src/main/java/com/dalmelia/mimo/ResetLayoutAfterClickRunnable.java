/*
 * Runnable posted by ResetRecordClickListener that collapses the recording indicator by setting
 * indicatorBar's width and indicatorHeader's left margin to 0, then setting each layout params
 * again so the changes take effect.
 */
package com.dalmelia.mimo;

import android.widget.RelativeLayout;

class ResetLayoutAfterClickRunnable implements Runnable {
	
	final ResetRecordClickListener listener;
	
	ResetLayoutAfterClickRunnable(ResetRecordClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listener.activity.indicatorBar.getLayoutParams();
		RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) listener.activity.indicatorHeader.getLayoutParams();
		params.width = 0;
		headerParams.leftMargin = 0;
		listener.activity.indicatorBar.setLayoutParams(params);
		listener.activity.indicatorHeader.setLayoutParams(headerParams);
	}
}
