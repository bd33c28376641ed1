/*
 * Dismisses the tab's popup window; any exception thrown by the dismissal is ignored.
 */
package com.dalmelia.main;

public class DismissDialogRunnable implements Runnable {

	final MainActivityTab tab;

	public DismissDialogRunnable(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		try {
			tab.popupWindow.dismiss();
		} catch (Exception e) {
			
		}
	}
	
	
}
