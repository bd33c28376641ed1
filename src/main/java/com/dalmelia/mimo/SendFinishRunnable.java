/*
 * Posts empty message 1160 to mainHandler; MimoMessageHandler answers that code by cancelling the
 * scheduled refresh.
 */
package com.dalmelia.mimo;

class SendFinishRunnable implements Runnable {
	final MimoActivity activity;
	
	SendFinishRunnable(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mainHandler.sendEmptyMessage(1160);
	}
}
