/*
 * Passes download progress messages on to an ActivityLabelDetail, but only when the message's
 * replyinfo_loading_url equals the detail's current url. Message 3 reports progress, or a failure
 * with a toast when its error value is 400. Message 4 sets progress to 100 and calls
 * onFailure(10).
 */
package com.dalmelia.chooselabel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadProgressHandler extends Handler {
	
	final ActivityLabelDetail detail;
	
	DownloadProgressHandler(ActivityLabelDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle comingData = msg.getData();
		String comingURL = comingData.getString("replyinfo_loading_url");
		if(comingURL == null || comingURL.length() <= 0)
			return;
		if(this.detail.url == null || this.detail.url.length() <= 0)
			return;
		// Messages for any other url are dropped, so a stale download cannot move this screen's
		// progress.
		if(!this.detail.url.equals(comingURL))
			return;

		switch(msg.what) {
		case 3: {
			int error = comingData.getInt("replyinfo_loading_error");
			int progress = comingData.getInt("replyinfo_loading_progress");
			if(error != 400) 
				this.detail.onProgress(progress);
			else {
				
				this.detail.onFailure(9);
				Toast.makeText(this.detail.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
			}
			break;
			}
		case 4:
			this.detail.setProgress(100);
			this.detail.onFailure(10);
			break;
		}
	}
}
