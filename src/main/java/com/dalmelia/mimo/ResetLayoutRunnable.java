/*
 * Collapses CreateMimoActivity's recording indicator: indicatorBar gets width 0 and
 * indicatorHeader gets left margin 0, and each layout params is set again so the views are laid
 * out anew.
 */
package com.dalmelia.mimo;

import android.widget.RelativeLayout;

class ResetLayoutRunnable implements Runnable {
	
	final CreateMimoActivity activity;
	
	ResetLayoutRunnable(CreateMimoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.indicatorBar.getLayoutParams();
		RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) activity.indicatorHeader.getLayoutParams();
		params.width = 0;
		headerParams.leftMargin = 0;
		activity.indicatorBar.setLayoutParams(params);
		activity.indicatorHeader.setLayoutParams(headerParams);
	}
}
