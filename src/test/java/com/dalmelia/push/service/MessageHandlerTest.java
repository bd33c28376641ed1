package com.dalmelia.push.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.message.SyncMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * A message delivered twice (by the connection and again by a sync) is handled once: a sync id
 * at or below the highest one stored is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

	@Test
	public void messageSeenTwiceIsHandledOnce() {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "duplicate-phone");
		new UserApi(app).fastLogin();
		MessageHandler handler = new MessageHandler(app);
		// Both passes carry syncid 7, so the second pass meets a stored highest id of 7. The
		// message field is itself JSON, escaped inside the string.
		String text = "{\"syncid\":7,\"type\":\"topic_delete\",\"message\":\"{\\\"tid\\\":9}\",\"addtime\":\"2026-01-02 03:04:05\"}";
		handler.processMessage(handler.parseMessage(text), true);
		handler.processMessage(handler.parseMessage(text), true);
		int deleted = 0;
		// A second delivery that was not dropped would add a second matching broadcast and make
		// the count 2.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (DalmeliaConstants.ACTION_TOPIC_DELETED.equals(intent.getAction())) {
				assertEquals(9, intent.getIntExtra("tid", 0));
				deleted++;
			}
		}
		assertEquals(1, deleted);
	}
}
