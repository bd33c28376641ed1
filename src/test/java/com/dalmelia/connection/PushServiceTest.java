package com.dalmelia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.ChatDao;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.push.service.PushService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;

/**
 * J20: with a user logged in, PushService opens the message connection; a chat a friend sends
 * reaches the phone over it, is stored through ChatDao, notified and broadcast to the chat screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Test
	public void chatSentToTheLoggedInUserIsStoredNotifiedAndBroadcast() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		inBackgroundOn(app, "push-phone");
		UserApi me = new UserApi(app);
		assertTrue(me.fastLogin());
		int uid = Integer.parseInt(me.getUserNumber());

		// the login starts PushService
		ServiceController<PushService> service = run();
		// a friend on another phone sends a chat
		String friend = get("/user/fastLogin?deviceid=friend-phone", null);
		int friendUid = Integer.parseInt(field(friend, "number"));
		get("/chat/send?receiver=" + uid + "&content=hello&tid=0", field(friend, "token"));

		Intent received = null;
		for (long end = System.currentTimeMillis() + 20000; received == null && System.currentTimeMillis() < end; Thread.sleep(200)) {
			// by index: the connection's thread may be adding to the list meanwhile
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (int i = 0; i < sent.size(); i++) {
				if (DalmeliaConstants.chatMessageReceived.equals(sent.get(i).getAction())) {
					received = sent.get(i);
				}
			}
		}
		assertTrue("chat broadcast", received != null);
		assertEquals(friendUid, received.getIntExtra("uid", 0));
		MessageRecord chat = new ChatDao(uid, app).findById(received.getLongExtra("chatid", 0));
		assertEquals("hello", chat.getContent());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		service.destroy();
	}

	/** The PushService that the app asked to start, run as the system runs it. */
	public static ServiceController<PushService> run() {
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!PushService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		return Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
	}

	/** The phone's launcher is on top (the app is in the background), on a new phone DEVICE (so a new user). */
	public static void inBackgroundOn(Application app, String device) {
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		home.numRunning = 1;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
	}

	/** A request of the friend's phone to the stand-in's HTTP API. */
	public static String get(String path, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("dalmelia.server") + path).openConnection();
		if (token != null) {
			c.setRequestProperty("Cookie", "token=" + token);
		}
		InputStream in = c.getInputStream();
		return new String(in.readAllBytes(), "UTF-8");
	}

	public static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
		assertTrue(json, m.find());
		return m.group(1);
	}
}
