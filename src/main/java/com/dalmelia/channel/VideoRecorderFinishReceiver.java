/*
 * Starts a video upload when a FINISH_VIDEO_RECORDER_CHANNEL broadcast arrives for the channel the
 * activity shows. Other actions, a destroyed activity and a cid that differs from
 * activity.channelId are ignored. It then fills the activity's offsets and checks that the video
 * path, text and cover path are all non-empty. Finally it builds and starts a VideoUploader that
 * reports to the activity's main handler, shows the upload banner at 0% and clears canRecord.
 */
package com.dalmelia.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.videorecorder.VideoUploader;
import com.dalmelia.weimicreate.FontManager;

class VideoRecorderFinishReceiver extends BroadcastReceiver{				
	final ChannelListActivity activity;
	
	VideoRecorderFinishReceiver(ChannelListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("FINISH_VIDEO_RECORDER_CHANNEL".equals(action)) {
            if (activity.destroyed == true){
            	return;
            }
            String aCoverPath = intent.getStringExtra("cover_path");
            String cameraLocation = intent.getStringExtra("location");
            int cid = intent.getIntExtra("cid", 0);
            // A missing cid extra reads as 0, so such a broadcast only goes on when the activity's
            // channelId is also 0.
            if (cid != activity.channelId){
            	return;
            }
            // The location extra is compared, ignoring case, with a fixed literal. On a match the
            // activity computes its own offsets; otherwise they come from FontManager's latitude
            // and longitude getters.
            if (cameraLocation.equalsIgnoreCase("火星")){
            	activity.computeOffsets();
            }

            else{
            	activity.offsetX = FontManager.getInstance().getLatitude(activity);
                activity.offsetY = FontManager.getInstance().getLongitude(activity);
            }
            // Both branches leave the values in the activity fields, which are copied here so that
            // the uploader receives offsetY before offsetX.
            double w_y = activity.offsetY;
            double w_x = activity.offsetX;
            
            String aVideoPath = intent.getStringExtra("video_path");
            String aVideoDes = intent.getStringExtra("text");
            
            // An empty path or text stops here with a toast, before the uploader or any view is
            // touched, so canRecord keeps its value.
            if (StringFormatUtil.isEmpty(aVideoPath) || StringFormatUtil.isEmpty(aVideoDes) || StringFormatUtil.isEmpty(aCoverPath)){
            	Toast.makeText(activity.getApplicationContext(), "上传错误", Toast.LENGTH_LONG).show();
            	return; 
            }
            
            
            activity.recorder = new VideoUploader(
                    aVideoPath, aVideoDes, aCoverPath, cameraLocation, w_y, w_x, activity.mainHandler, activity.channelId);

            activity.recorder.start();
            
            Animation top = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.replyinfo_titile_up_to_down);
            
            activity.videoView.setVisibility(View.VISIBLE);
            activity.videoView.startAnimation(top);
            activity.uploadProgressView.setVisibility(View.VISIBLE);
            activity.uploadSuccessView.setVisibility(View.GONE);
            activity.uploadProgressText.setVisibility(View.VISIBLE);
            activity.uploadProgressText.setText("正在上传视频0%");
            // canRecord is set to false here, and this receiver never sets it back.
            activity.canRecord = false;
            com.c.a.e.e(activity, "video_upload");
        }
    }
};
