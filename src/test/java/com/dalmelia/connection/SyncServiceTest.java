/*
 * Sets up a user who holds only the first of three chats a friend sent, then runs SyncService and
 * checks that the two later chats are synced. The first message is marked as held only by storing
 * its sync id through SyncMessageDao; its chat is never stored. After the service starts, the test
 * polls ChatDao until two chats from the friend are there, then checks the highest sync id and the
 * newest chat.
 */
package com.dalmelia.connection;

import static com.dalmelia.connection.PushServiceTest.field;
import static com.dalmelia.connection.PushServiceTest.get;
import static com.dalmelia.connection.PushServiceTest.inBackgroundOn;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalmelia.api.MessageSync;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.ChatDao;
import com.dalmelia.db.SyncMessageDao;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.message.SyncMessageInfo;
import com.dalmelia.push.service.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J20: SyncService pulls the messages that came after the last one the phone holds, stores and
 * dispatches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

	@Test
	public void messagesMissedWhileOfflineAreSynced() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		inBackgroundOn(app, "sync-phone");
		UserApi me = new UserApi(app);
		me.fastLogin();
		int uid = Integer.parseInt(me.getUserNumber());
		String friend = get("/user/fastLogin?deviceid=friend-phone-2", null);
		int friendUid = Integer.parseInt(field(friend, "number"));

		// the phone holds the first message, the next two came while it was offline
		get("/chat/send?receiver=" + uid + "&content=one&tid=0", field(friend, "token"));
		// This is read right after the first send, so it is message one's id; messages two and
		// three should follow as held+1 and held+2.
		long held = new MessageSync(app).getLastSyncId();
		SyncMessageInfo first = new SyncMessageInfo();
		first.setSyncId(held);
		first.setType("chat");
		new SyncMessageDao(uid, app).insertSyncMessage(first);
		get("/chat/send?receiver=" + uid + "&content=two&tid=0", field(friend, "token"));
		get("/chat/send?receiver=" + uid + "&content=three&tid=0", field(friend, "token"));

		// The chats are stored off the test thread, so the loop below polls for them.
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		SyncMessageDao synced = new SyncMessageDao(uid, app);
		ChatDao stored = new ChatDao(uid, app);
		// a message's sync id is stored before its chat: wait for both chats
		for (long end = System.currentTimeMillis() + 20000; stored.listBefore(friendUid, Long.MAX_VALUE, 10).length < 2 && System.currentTimeMillis() < end; Thread.sleep(200)) {
		}
		// Two new ids past held; for example, held 10 gives a maximum of 12.
		assertEquals(held + 2, synced.getMaxSyncId());
		MessageRecord[] chats = stored.listBefore(friendUid, Long.MAX_VALUE, 10);
		// Only the two synced chats are present, since "one" was never stored as a chat;
		// listBefore gives the newest first, so index 0 is "three".
		assertEquals(2, chats.length);
		assertEquals("three", chats[0].getContent());
	}
}
