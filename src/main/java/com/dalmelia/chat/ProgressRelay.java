/*
 * Turns uploaded byte counts into a percentage for its ImageSendTask; for example, 512 of 2048
 * bytes gives 25.
 */
package com.dalmelia.chat;

class ProgressRelay implements ProgressListener {
	final ImageSendTask task;

	ProgressRelay(ImageSendTask imageSendTask) {
		task = imageSendTask;
	}

	public void onProgress(long valueReceived) {
		// 显示进度
		task.setProgress((int) (((float) valueReceived / (float) task.totalBytes) * 100));
	}
}
