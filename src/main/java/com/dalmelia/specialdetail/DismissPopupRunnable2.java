/*
 * Dismisses the screen's pop_win popup, swallowing any exception, including one from a null popup.
 */
package com.dalmelia.specialdetail;

class DismissPopupRunnable2 implements Runnable {

	final ActivitySpecialDetail activity;

	DismissPopupRunnable2(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			activity.pop_win.dismiss();
		} catch (Exception e) {
		}
	}

}
