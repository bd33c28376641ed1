/*
 * Reacts to the FINISH_RECORD broadcast by copying the recording's extras into the activity's
 * pending fields and, when all five are non-blank, starting a voice upload. The upload runs as a
 * VoiceUploadTask inside a LoadingTask, and its computeValue reads the same pending fields. The
 * record layout slides in showing 0 percent, and canRecord is cleared so CreateClickListener
 * ignores taps meanwhile. If any field is blank, an upload-failed toast is shown instead.
 */
package com.dalmelia.mimo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.LoadingTask;

class RecordFinishReceiver extends BroadcastReceiver {
	final MimoActivity activity;
	RecordFinishReceiver(MimoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("FINISH_RECORD".equals(action)) {
			// VoiceUploadTask later opens pendingTitle as the file to upload, so the extra read
			// here must stay paired with that use.
			activity.pendingTitle = intent.getStringExtra("audio_path");
			activity.pendingPath = intent.getStringExtra("text");
			activity.pendingLocation = intent.getStringExtra("duration");
			activity.pendingTag = intent.getStringExtra("mimoi_id");
			activity.pendingExtra = intent.getStringExtra("bk_url");
			activity.latitude = FontManager.getInstance().getLongitude(activity);
			activity.longitude = FontManager.getInstance().getLatitude(activity);
			
			if (!activity.isBlank(activity.pendingTitle) 
					&& !activity.isBlank(activity.pendingPath)
					&& !activity.isBlank(activity.pendingLocation)
					&& !activity.isBlank(activity.pendingTag)
					&& !activity.isBlank(activity.pendingExtra)
					) {
				
				Animation slideInAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.replyinfo_titile_up_to_down);
				activity.recordLayout.setVisibility(View.VISIBLE);
				activity.recordLayout.startAnimation(slideInAnim);
				
				activity.uploadProgressLayout.setVisibility(View.VISIBLE);
				activity.uploadSuccessLayout.setVisibility(View.GONE);
				
				activity.uploadProgressText.setVisibility(View.VISIBLE);
				activity.uploadProgressText.setText("正在上传语音0%");
				activity.canRecord = false;
				LoadingTask task = new LoadingTask(activity);
				task.start(new VoiceUploadTask(activity, task));
			} else {
				Toast.makeText(activity.getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
