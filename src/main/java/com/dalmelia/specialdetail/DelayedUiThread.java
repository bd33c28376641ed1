/*
 * A background thread that waits delayMillis and then posts a ClearRefreshRunnable to the screen's
 * UI thread, so the refresh animation ends after a fixed delay.
 */
package com.dalmelia.specialdetail;

class DelayedUiThread extends Thread {

	final ActivitySpecialDetail activity;
	private final long delayMillis;

	DelayedUiThread(ActivitySpecialDetail activity, long delayMillis) {
		super();
		this.activity = activity;
		this.delayMillis = delayMillis;
	}
	
	@Override
	public void run() {
		try {
			// An interrupted or failed sleep is ignored, so the clear still runs, only earlier.
			Thread.sleep(delayMillis);
		} catch (Exception ex) {
		}
		// 在主线程结束刷新动画
		activity.runOnUiThread(new ClearRefreshRunnable(this));
	}

}
