/*
 * Background thread that owns the looper behind ImageLoader's workerHandler.
 */
package com.dalmelia.socialcircle;

import android.os.Looper;

class LooperThread extends Thread {

	private Looper looper;
	final ImageLoader owner;

	LooperThread(ImageLoader owner)
	{
		this.owner = owner;
	}
	
	public void quit()
	{
		looper.quit();
	}
	
	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		// The handler must exist before the permit is released, because enqueue uses workerHandler
		// right after acquiring it.
		owner.workerHandler = new LoaderWorkerHandler(this, looper);
		owner.handlerReady.release();
		Looper.loop();
	}
}
