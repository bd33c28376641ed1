/*
 * Handles the result of a profile update on the UI thread: it receives the message
 * ModifyInfoThread sends after syncing and drops it once the activity is destroyed. On failure it
 * shows a toast; on success it refreshes the profile, updates the sex text, shows a toast and logs
 * an analytics event.
 */
package com.dalmelia.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

class ModifyInfoHandler extends Handler {
	final PersonalInformationActivity activity;
	ModifyInfoHandler(PersonalInformationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (activity.destroyed) {
			return;
		}
		// 1094 and arg1 set to 1 or 0 match what ModifyInfoThread.run sends after syncProfile.
		if(msg.what == 1094){
			int done = msg.arg1;
			if(done == 0){
				Toast.makeText(activity.getApplicationContext(), "修改失败，请稍后重试", Toast.LENGTH_LONG).show();
			}else{
				UserProfileHelper.refreshProfile(activity);
				activity.updateSexText();
				Toast.makeText(activity.getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
				// Only sex values 2 and 1 log an event. Any other value logs nothing.
				if (activity.profile.getSettingSex() == 2)
				{   //男
					Analytics.onEvent(activity, "friends_profile_sex_male_succ");
					
				}else if (activity.profile.getSettingSex() == 1 )
				{   //女
					Analytics.onEvent(activity, "friends_profile_sex_female_succ");
				}
			}
		}
	}

}
