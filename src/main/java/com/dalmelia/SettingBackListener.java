/*
 * On click, starts a LoadingTask running SettingsSaveCallback for SettingActivity, then finishes
 * the activity with the slide-out animation.
 */
package com.dalmelia;

import android.view.View;

import com.dalmelia.weimicreate.LoadingTask;

class SettingBackListener implements View.OnClickListener {

	SettingBackListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	final SettingActivity settingActivity;

	@Override
	public void onClick(View v) {
		// The save task is started before finish() is called.
		new LoadingTask(settingActivity)
				.start(new SettingsSaveCallback(settingActivity));
		settingActivity.finish();
		settingActivity.overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}
}
