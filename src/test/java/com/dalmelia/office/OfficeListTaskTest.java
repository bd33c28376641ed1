package com.dalmelia.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.TopicApi;
import com.dalmelia.topicdetail.ActivityReplyInfoTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * office/: OfficeListTask lists an official topic's replies from the stand-in and hands them to
 * its handler as message 1502, the whole list as element 0 of "officedata".
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeListTaskTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	@Test
	public void listsTheRepliesOfAnOfficialTopic() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityReplyInfoTest.register(activity, "13800000401");
		// The one-off subclass only adds send, which calls postTopicRequest from this package and
		// returns the new topic id.
		int tid = new TopicApi(activity) {
			int send() {
				return postTopicRequest("official", "search", null, 0, 0, "", null, 0);
			}
		}.send();
		new ReplyApi(activity).addReply(tid, 0, "a reply", 0, 0, false);

		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a message once handleMessage returns, so a copy is kept for
				// the assertions.
				got.add(Message.obtain(msg));
			}
		};
		new OfficeListTask(handler, activity, tid, 0).execute(new String[] { "" });
		long end = System.currentTimeMillis() + 15000;
		// The task answers from another thread, so each round sleeps 20 ms and then idles the main
		// looper so the handler can run.
		while (got.isEmpty()) {
			if (System.currentTimeMillis() > end) {
				fail("no answer");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1502, got.get(0).what);
		ArrayList replies = (ArrayList) got.get(0).getData().getParcelableArrayList("officedata").get(0);
		assertEquals(1, replies.size());
		assertTrue(replies.get(0) instanceof ResultHolder);
	}
}
