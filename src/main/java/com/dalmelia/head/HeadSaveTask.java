/*
 * Saves the chosen avatar as a TaskCallback: computeValue builds an AvatarSaveRequest from the
 * stored profile settings plus the avatar URL and JSON, sends it through syncProfile, and returns
 * 0 on success or -1 otherwise. On success onResult copies the avatar file from the cache
 * directory to the head directory under the same file name and enables the head pop flag; on
 * failure it shows a toast.
 */
package com.dalmelia.head;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.AvatarSaveRequest;
import com.dalmelia.api.UserApi;
import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.TaskCallback;

class HeadSaveTask implements TaskCallback {

	final ChooseHeadActivity activity;

	public HeadSaveTask(ChooseHeadActivity activity, String headUrl,
			String settingsJson) {
		this.activity = activity;
		this.errorMessage = "";
		this.headUrl = "";
		this.headUrl = headUrl;
		this.settingsJson = settingsJson;
	}

	private String settingsJson;

	private String headUrl;

	private String errorMessage;

	@Override
	public int computeValue(Activity activity) {
		boolean bResult = true;
		ProfileSettings helper = new ProfileSettings(activity);
		AvatarSaveRequest request = new AvatarSaveRequest();
		// Each boolean setting is sent as the string "1" or "0".
		request.net2g = (helper.isTextmodeIn3g() ? "1" : "0");
		request.headUrl = this.headUrl;
		request.hot = (helper.isPopNotice() ? "1" : "0");
		request.like = (helper.isPraiseNotice() ? "1" : "0");
		request.nearby = (helper.isNearbyNotice() ? "1" : "0");
		request.reply = (helper.isReplyNotice() ? "1" : "0");
		request.sound = (helper.isBell() ? "1" : "0");
		request.avatar = this.settingsJson;
		try {
			bResult = helper.syncProfile(request);
		} catch (Exception ex) {
			bResult = false;
		}
		return bResult ? 0 : -1;

	}

	@Override
	public void onResult(int errorCode, Activity task) {

		if (errorCode < 0) {
			if (this.errorMessage == null || this.errorMessage.length() == 0) {
				this.errorMessage = "设置头像失败";
			}
			Toast.makeText(task, this.errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			CommonUtils.copyFileStream(
					CommonUtils.getCacheDir()
							+ CommonUtils.getFileName(headUrl),
					CommonUtils.getHeadDir()
							+ CommonUtils.getFileName(headUrl));

			UserApi userApi = new UserApi(task);
			userApi.setHeadPopEnabled(true);
		}

	}

	@Override
	public void onProgress(int errorCode, Activity loadingActivity) {

	}

}
