/*
 * Runs a voice post in two steps for LoadingTask. First, computeValue uploads the recorded file
 * unless pendingContent already holds its URL; then it registers the audio with the pending fields
 * and returns 0 or a negative code. File progress reaches the loading task through
 * UploadProgressCallback and reportProgress, onProgress shows the percent, and onResult shows
 * success or hides the record layout.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.view.View;

import com.dalmelia.api.AudioService;
import com.dalmelia.chat.ProgressHttpEntity;
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.TaskCallback;

import org.apache.http.entity.mime.HttpMultipartMode;

import java.io.File;

class VoiceUploadTask implements TaskCallback {
	final MimoActivity activity;
	private LoadingTask uploadDialog = null;
	/**
	 * Set before the upload starts, so that UploadProgressCallback can turn bytes into
	 * percentages.
	 */
	long fileLength = 0;
	
	public VoiceUploadTask(MimoActivity activity, LoadingTask uploadDialog) {
		super();
		this.activity = activity;
		this.uploadDialog = uploadDialog;
	}

	/**
	 * Result codes: -1 means no file path, -2 an unexpected exception, -3 the upload call threw,
	 * -4 no URL after uploading, -9 a blank pending field, and -10 that addAudio reported failure.
	 */
	@Override
	public int computeValue(Activity activityy) {
		AudioService service = new AudioService(activity);
		int result = 0;
		if (activity.isBlank(activity.pendingContent)) {
			try {
				if (!activity.isBlank(activity.pendingTitle)) {
					File file = new File(activity.pendingTitle);
					if (file != null) {
						fileLength  = file.length();
					}
					ProgressHttpEntity entity = new ProgressHttpEntity(HttpMultipartMode.BROWSER_COMPATIBLE, new UploadProgressCallback(this));
					try {
						if (service.uploadFile(activity.pendingTitle, entity)) {
							activity.pendingContent = service.getUploadedUrl();
						}
						if (activity.isBlank(activity.pendingContent)) {
							result = -4;
						}
					} catch (Exception e) {
						result = -3;
					}
				} else {
					result = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = -2;
			}
		}
		if (result == 0) {
			if (!activity.isBlank(activity.pendingTitle) 
					&& !activity.isBlank(activity.pendingPath)
					&& !activity.isBlank(activity.pendingLocation)
					&& !activity.isBlank(activity.pendingTag)
					&& !activity.isBlank(activity.pendingExtra)
					) {
				
				boolean success = service.addAudio(activity.pendingPath, activity.pendingContent, 
						activity.pendingLocation, activity.pendingTag, activity.pendingExtra, activity.latitude, activity.longitude);
				if (!success) {
					result = -10;
				}
			} else {
				result = -9;
			}
		}
		return result;
	}

	void reportProgress(int progress) {
		uploadDialog.reportProgress(progress);
	}

	@Override
	public void onResult(int result, Activity activityy) {
		if (!activity.destroyed) {
			if (result == 0) {
				activity.showUploadSuccess();
			} else {
				activity.hideRecordLayout();
			}
		}
	}

	@Override
	public void onProgress(int progress, Activity activityy) {
		if (!activity.destroyed) {
			// Clamps the value to 100 so the label never reads above 100 percent.
			if (progress > 100) {
				progress = 100;
			}
			String text = "正在上传语音" + progress + "%";
			activity.uploadProgressText.setVisibility(View.VISIBLE);
			activity.uploadProgressText.setText(text);
		}
	}
}
