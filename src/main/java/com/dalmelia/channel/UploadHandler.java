/*
 * Main-thread handler for upload status codes: 0 is success, 1 to 6 are failures, and 7 carries
 * progress. Success logs two analytics events, allows recording again, shows the success view,
 * reloads page 0 and one second later animates the video view away. Every failure calls
 * showUploadFailed. Messages are ignored after the activity is destroyed.
 */
package com.dalmelia.channel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tracking.analytics.Analytics;

class UploadHandler extends Handler {
	final ChannelListActivity activity;
	
	UploadHandler(ChannelListActivity activity_) {
		super();
		activity = activity_;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(activity.destroyed)
			return;
		switch(msg.what) {
		case 0:// 上传完成
			Analytics.onEvent(activity, "video_upload_succ");
	    	Analytics.onEvent(activity, "channel_video_add_succ");
			activity.canRecord = true;
			activity.uploadProgressView.setVisibility(View.GONE);
			activity.uploadSuccessView.setVisibility(View.VISIBLE);
	    	activity.fetchPage(0);
			activity.mainHandler.postDelayed(new TitleAnimationRunnable(this), 1000);
			break;
		case 1:// 上传失败
			activity.showUploadFailed();
			break;
		case 2:// 上传失败
			activity.showUploadFailed();
			break;
		case 3:// 上传失败
			activity.showUploadFailed();
			break;
		case 4:// 上传失败
			activity.showUploadFailed();
			break;
		case 5:// 上传失败
			activity.showUploadFailed();
			break;
		case 6:// 上传失败
			activity.showUploadFailed();
			break;
		case 7:// 上传0-100%
			// msg.obj must be an Integer percentage; another type throws ClassCastException and
			// null throws NullPointerException on unboxing.
			int progress = (Integer)msg.obj;
			String text = "正在上传视频" + progress + "%";
			activity.uploadProgressText.setVisibility(View.VISIBLE);
			activity.uploadProgressText.setText(text);
			break;
		default:
			break;
		}
	}
}
