/*
 * Runnable that hands one frame's four bounds, ordered left, top, right, bottom, to its task's
 * zoom view.
 */
package com.dalmelia.chat;

class FrameUpdater implements Runnable {
	final ZoomAnimationTask task;
	private final Integer[] values;

	FrameUpdater(ZoomAnimationTask zoomAnimationTask, Integer[] values) {
		task = zoomAnimationTask;
		this.values = values;
	}

	public void run() {
		task.zoomView.setFrameBounds(values[0], values[1], values[2],
				values[3]);
	}
}
