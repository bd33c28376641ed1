/*
 * Runs on the loader's looper thread; each message moves one queued task, if there is one, into
 * the thread pool.
 */
package com.dalmelia.socialcircle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoaderWorkerHandler extends Handler {
	final LooperThread owner;

	LoaderWorkerHandler(LooperThread owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Runnable task = owner.owner.takeTask();
		if (task != null) 
		{
			owner.owner.threadPool.execute(task);
			// Blocks the looper thread once all threadSemaphore permits are taken, which keeps
			// further tasks in the queue until a permit is free.
			try {
				owner.owner.threadSemaphore.acquire();
			} catch (InterruptedException e) {}
		}
	}
}
