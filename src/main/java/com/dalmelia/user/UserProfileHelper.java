package com.dalmelia.user;

import android.content.Context;

/**
 * Brings the locally kept profile of the current user in step with the server after one of its
 * fields was changed (sex in PersonalInformationActivity, the nickname in NicknameUpdateTask).
 */
public class UserProfileHelper {

	public static void refreshProfile(Context context) {
		new Thread(new ProfileRefreshTask(context.getApplicationContext())).start();
	}
}
