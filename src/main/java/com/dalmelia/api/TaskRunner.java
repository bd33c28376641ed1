/*
 * Launches an UpdateCheckTask with a notice flag, passing itself to the task. start does nothing
 * while the static running or paused flag is set, and cancel stops the most recent task.
 */
package com.dalmelia.api;

import android.content.Context;
import android.os.Handler;

/**
 * 更新检测
 *
 */
@SuppressWarnings("unchecked")
public class TaskRunner {
	static boolean paused = false;  
	static boolean running = false;
	private UpdateCheckTask task = new UpdateCheckTask(this);
	Handler handler = null;
	Context context;
	
	public TaskRunner(Context context) {
		this.context = context;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * A fresh task is built on each start, so cancel targets the latest one, or the one made at
	 * construction before any start.
	 */
	public void start(Boolean notice) {
		if (running || paused) {
			return;
		}
		
		task = new UpdateCheckTask(this);
		task.execute(new Boolean[] { notice });
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void cancel() {
		task.cancel(true);
	}
}
