/*
 * Click listener that starts video recording on Android 4.0 (API 14) and later; older devices get
 * a long toast saying the phone version cannot send video.
 */
package com.dalmelia.channel;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

class VideoRecordClickListener implements View.OnClickListener {
	final ChannelListActivity activity;

	VideoRecordClickListener(ChannelListActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			activity.startVideoRecorder();
		else
			Toast.makeText(activity.getApplicationContext(), 
					"当前手机版本不支持发视频", 
					Toast.LENGTH_LONG).show();
	}
}
