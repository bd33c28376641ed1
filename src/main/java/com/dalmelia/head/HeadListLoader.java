/*
 * Loads the avatar list for ChooseHeadActivity as a TaskCallback. computeValue fetches the avatar
 * packages, then the avatars of the first package, and returns 0 on success or -1 on failure.
 * onResult reads the sign of that code and either toasts an error or hands the list to the
 * activity and refreshes it. The two calls share headList and errorMessage through fields.
 */
package com.dalmelia.head;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.AvatarPackage;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

import java.util.ArrayList;
import java.util.List;

class HeadListLoader implements TaskCallback {

	final ChooseHeadActivity activity;

	public HeadListLoader(ChooseHeadActivity activity) {
		this.activity = activity;
		this.errorMessage = "";
	}

	private List<AvatarItem2> headList;

	private String errorMessage;

	@Override
	public int computeValue(Activity activity) {

		UserApi userApi = new UserApi(activity);
		ArrayList<AvatarPackage> listPackages = new ArrayList<AvatarPackage>();
		boolean bResult = userApi.fetchAvatarPackages(listPackages);
		if (!bResult) {
			errorMessage = userApi.getErrorMessage();
		} else {
			// Only the first package is used; an empty package list counts as failure with no API
			// message, so onResult falls back to its default text.
			if (listPackages.size() > 0) {
				ArrayList<AvatarItem2> list = new ArrayList<AvatarItem2>();
				bResult = userApi.fetchAvatars(list,
						listPackages.get(0).packageId, true);
				if (!bResult) {
					errorMessage = userApi.getErrorMessage();
				} else {
					headList = list;
				}
			} else {
				bResult = false;
			}
		}
		return bResult ? 0 : -1;

	}

	@Override
	public void onResult(int errorCode, Activity task) {

		if (errorCode < 0) {
			if (this.errorMessage == null || this.errorMessage.length() == 0) {
				this.errorMessage = "获取头像失败";
			}
			Toast.makeText(task, this.errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			// Success with an empty list leaves the activity's heads untouched.
			if (this.headList != null && this.headList.size() > 0) {
				this.activity.heads = this.headList;
				this.activity.refreshHeads();
			}
		}

	}

	@Override
	public void onProgress(int errorCode, Activity loadingActivity) {

	}

}
