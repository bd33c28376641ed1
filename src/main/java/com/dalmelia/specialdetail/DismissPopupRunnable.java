/*
 * Dismisses an ActivitySpecialDetailNew's popupWindow when run, ignoring any exception the
 * dismissal throws.
 */
package com.dalmelia.specialdetail;

/**
 * 关闭弹出提示
 *
 */
class DismissPopupRunnable implements Runnable {
	final ActivitySpecialDetailNew activity;

	DismissPopupRunnable(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.popupWindow.dismiss();
		} catch (Exception e) {
		}
	}
}
