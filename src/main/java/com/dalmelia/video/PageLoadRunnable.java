/*
 * Posts message 1160 to the fragment's UI handler with a bundle whose "whichpage" value is 0. The
 * handler then cancels the delayed task and hides the loading view.
 */
package com.dalmelia.video;

import android.os.Bundle;
import android.os.Message;

class PageLoadRunnable implements Runnable {
	final PageViewFragmentVideo video;

	PageLoadRunnable(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void run() {
		Message message = video.uiHandler.obtainMessage();
		if (message == null)
			message = new Message();
		message.what = 1160;
		Bundle bundle = new Bundle();
		bundle.putInt("whichpage", 0);
		message.setData(bundle);
		video.uiHandler.sendMessage(message);
	}
}
