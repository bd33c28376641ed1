/*
 * Copies each check-state change straight into SettingActivity.settings through setPraiseNotice,
 * so settings must be non-null whenever the box toggles.
 */
package com.dalmelia;

import android.widget.CompoundButton;

class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

	SettingCheckListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	final SettingActivity settingActivity;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settingActivity.settings.setPraiseNotice(isChecked);
	}

}
