package com.dalmelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The settings a user saves (ProfileSettings.syncProfile with an AvatarSaveRequest) are kept by the
 * server and come back to a fresh install through the profile pull (ProfileSettings.loadProfile).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSyncTest {

	@Test
	public void savedSettingsComeBackFromTheServer() {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(new UserApi(app).fastLogin());
		ProfileSettings settings = new ProfileSettings(app);
		AvatarSaveRequest request = new AvatarSaveRequest();
		request.reply = "0";
		request.gender = "2";
		assertTrue(settings.syncProfile(request));
		assertFalse(settings.isReplyNotice());

		settings.setReplyNotice(true);
		settings.setSettingSex(0);
		assertTrue(settings.loadProfile());
		assertFalse(settings.isReplyNotice());
		assertEquals(2, settings.getSettingSex());
	}
}
