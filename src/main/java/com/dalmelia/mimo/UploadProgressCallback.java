/*
 * Turns bytes sent into a whole percent of task.fileLength; for example, 512 of 2048 bytes gives
 * 25.
 */
package com.dalmelia.mimo;

import com.dalmelia.chat.ProgressListener;

class UploadProgressCallback implements ProgressListener {
	final VoiceUploadTask task;
	
	UploadProgressCallback(VoiceUploadTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public void onProgress(long progress) {
		// With fileLength 0 and a nonzero progress, the float division gives infinity, and the int
		// cast yields Integer.MAX_VALUE.
		task.reportProgress((int) ((1.0f * progress / task.fileLength) * 100));
	}
}
