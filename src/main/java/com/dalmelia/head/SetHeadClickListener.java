/*
 * Handles the set-head click in ChooseHeadActivity. When currentIndex points into heads, it checks
 * that the avatar file is downloaded and, if so, starts a HeadSaveTask through LoadingTask with a
 * JSON of avatarid and packageid. Every path ends by opening MainActivityTab with the user number
 * and finishing.
 */
package com.dalmelia.head;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.api.UserApi;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.weimicreate.LoadingTask;

import org.json.JSONObject;

class SetHeadClickListener implements View.OnClickListener {

	final ChooseHeadActivity activity;

	SetHeadClickListener(ChooseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserApi userApi = new UserApi(this.activity);
		if (this.activity.heads != null
				&& (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.heads
						.size())) {
			// A missing file skips the save but still leaves for the main tab.
			if (!this.activity
					.headFileExists(this.activity.heads
							.get(this.activity.currentIndex).imageUrl)) {
				Toast.makeText(this.activity, "头像下载未完成，设置失败",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(activity, MainActivityTab.class);
				intent.putExtra("number", userApi.getUserNumber());
				this.activity.startActivity(intent);
				this.activity.finish();
				return;
			}

			LoadingTask loadTask = new LoadingTask(this.activity);
			JSONObject js = new JSONObject();
			// A failed put is caught and ignored, so the task gets whatever keys were already
			// added.
			try {
				js.put("avatarid", this.activity.heads
						.get(this.activity.currentIndex).id);
				js.put("packageid", this.activity.heads
						.get(this.activity.currentIndex).packageId);
			} catch (Exception e) {

			}
			loadTask.start(new HeadSaveTask(this.activity,
					this.activity.heads.get(this.activity.currentIndex).imageUrl,
					js.toString()));
		}
		// Reached both after starting the save and when heads is null or the index is out of
		// range.
		Intent intent = new Intent();
		intent.setClass(activity, MainActivityTab.class);
		intent.putExtra("number", userApi.getUserNumber());
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
