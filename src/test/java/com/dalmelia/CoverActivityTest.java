/*
 * Runs CoverActivity under Robolectric against the StandIn server and checks which screen it
 * starts next, through StartApp.run. StartApp.run lists the app's task and free storage before
 * creating the cover. Each test sets who is logged in, with UserApi.clearLogin or StartApp.logIn,
 * before calling run. The chat test then runs PushService and has a second device send a message
 * to the logged-in user. The notification test fakes an app already running with its tabs on top,
 * and checks that a tapped chat notice starts exactly one screen.
 */
package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.api.UserApi;
import com.dalmelia.connection.PushServiceTest;
import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.push.service.PushService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * The start: the cover opens the guide for nobody and the main tabs for a logged-in user; the host
 * has what a phone has, so the running app keeps its cache and gets the chats sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

	@Before
	public void server() {
		// Every test calls the server, so StandIn must be running before any api call or
		// CoverActivity launch.
		StandIn.start();
	}

	@Test
	public void opensGuideWhenNobodyIsLoggedIn() throws Exception {
		// The login must be cleared before run(), which creates CoverActivity and returns the
		// class name of the first screen it starts, or null after about 10 s.
		new UserApi(RuntimeEnvironment.getApplication()).clearLogin();
		assertEquals(NewGuideActivity.class.getName(), StartApp.run());
	}

	@Test
	public void opensMainTabsForLoggedInUser() throws Exception {
		StartApp.logIn("13900000009", "secret");
		assertEquals(MainActivityTab.class.getName(), StartApp.run());
	}

	@Test
	public void chatSentToTheRunningAppArrivesAndNotifies() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000010", "secret");
		// The logged-in user's number becomes the receiver of the chat sent below; parseInt throws
		// if it is not numeric.
		int me = Integer.parseInt(new UserApi(app).getUserNumber());
		assertEquals(MainActivityTab.class.getName(), StartApp.run());
		// The tabs open with the storage that onTop registered as free, so the check below expects
		// no low-storage toast.
		Robolectric.buildActivity(MainActivityTab.class).setup();
		assertFalse(ShadowToast.showedToast("您手机存储空间不足"));
		ServiceController<PushService> service = PushServiceTest.run();
		// A second device logs in by fastLogin; its token field authorises the send, so the chat
		// comes from another user.
		String friend = PushServiceTest.get("/user/fastLogin?deviceid=start-friend", null);
		PushServiceTest.get("/chat/send?receiver=" + me + "&content=hello&tid=0", PushServiceTest.field(friend, "token"));
		// The push arrives on another thread, so waitFor polls for the notice toast before the
		// assertion; String.valueOf turns a missing toast into "null" instead of throwing.
		RegisterLoginTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("发来1 条消息"));
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("发来1 条消息"));
		service.destroy();
	}

	@Test
	public void aChatNotificationOpenedOverTheRunningAppOpensOneScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000071", "secret");
		// The task, built on the next lines, has the cover at its base and two activities, unlike
		// the single screen that onTop lists.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the app runs, its tabs on top
		task.baseActivity = new ComponentName(app, CoverActivity.class);
		task.topActivity = new ComponentName(app, MainActivityTab.class);
		task.numActivities = 2;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The tap carries the chat notice tag and id 7, and the assertions below expect the id to
		// reach MainActivityTab unchanged.
		Intent tapped = new Intent(app, CoverActivity.class).putExtra("tag", DalmeliaConstants.chatNoticeTag).putExtra("id", 7);
		Robolectric.buildActivity(CoverActivity.class, tapped).setup();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivityTab.class.getName(), opened.getComponent().getClassName());
		assertEquals(7, opened.getIntExtra("id", 0));
		// This gives any delayed second start time to happen; the next assertion then proves that
		// none came.
		RegisterLoginTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertNull(shadowOf(app).peekNextStartedActivity());
	}
}
