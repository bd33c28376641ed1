package com.dalmelia.specialdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Download progress of the special topic's header image: 3 carries the progress (error 400 is a
 * failure), 4 says the image is there.
 */
class ImageHandler extends Handler {

	final ActivitySpecialDetailNew activity;

	ImageHandler(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isDestroyed)
			return;
		Bundle data = msg.getData();
		switch (msg.what) {
		case 3:
			if (data.getInt("replyinfo_loading_error") != 400) {
				activity.onProgress(data.getInt("replyinfo_loading_progress"));
			} else {
				activity.onFailure(9);
				Toast.makeText(activity.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			activity.onProgress(100);
			activity.onFailure(10);
			break;
		}
	}
}
