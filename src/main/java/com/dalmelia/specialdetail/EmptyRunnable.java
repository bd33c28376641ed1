/*
 * A runnable whose run does nothing; it only keeps a reference to the screen.
 */
package com.dalmelia.specialdetail;

class EmptyRunnable implements Runnable {

	final ActivitySpecialDetail activity;

	EmptyRunnable(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	}

}
