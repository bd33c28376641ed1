package com.dalmelia.channel;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.register;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dalmelia.api.ChannelApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.TopicItem;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J25: a channel lists the topics posted into it on the server stand-in, and a like from its list
 * reaches the server and shows the new count; a row opens the topic's replies, and a finished take
 * is uploaded into the channel and shows in its list as a video row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	private static TopicItem find(ChannelListActivity activity, int tid) {
		for (TopicItem item : activity.items) {
			if (item.topic != null && item.topic.getStatus() == tid) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void channelListsItsTopicsAndALikeCounts() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000401");
		int tid = new TopicApi(context).postTopic("posted into channel one", "", 0, 0, "", null, 0, 1);
		assertTrue(tid > 0);

		Intent intent = new Intent(context, ChannelListActivity.class).putExtra("channel_id", 1)
				.putExtra("title", "channel1").putExtra("channel_type", 1).putExtra("is_private", false);
		ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
		settle(() -> find(activity, tid) != null);
		assertTrue(find(activity, tid) != null);

		activity.listAdapter.praise(activity.items.indexOf(find(activity, tid)), activity.rootLayout);
		settle(() -> find(activity, tid).topic.getTotal() == 1);
		assertEquals(1, find(activity, tid).topic.getTotal());
	}

	@Test
	public void aRowOpensRepliesAndATakeIsUploadedIntoTheChannel() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000402");
		int tid = new TopicApi(context).postTopic("a topic in channel two", "", 0, 0, "", null, 0, 2);

		Intent intent = new Intent(context, ChannelListActivity.class).putExtra("channel_id", 2)
				.putExtra("title", "channel2").putExtra("channel_type", 1).putExtra("is_private", false);
		ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
		settle(() -> find(activity, tid) != null);
		activity.listAdapter.openReply(activity.items.indexOf(find(activity, tid)), activity.rootLayout);
		Intent replies = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityReplyinfoNew.class.getName(), replies.getComponent().getClassName());
		assertEquals(tid, replies.getIntExtra("replyinfo_pid", 0));

		File video = new File(context.getCacheDir(), "take.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[200 * 1024]);
		}
		File cover = new File(context.getCacheDir(), "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		context.sendBroadcast(new Intent("FINISH_VIDEO_RECORDER_CHANNEL").putExtra("cid", 2).putExtra("video_path", video.getPath())
				.putExtra("text", "a take for channel two").putExtra("cover_path", cover.getPath()).putExtra("location", "火星"));
		settle(() -> activity.recorder != null && activity.canRecord);
		assertEquals(View.VISIBLE, activity.uploadSuccessView.getVisibility());
		settle(() -> take(activity) != null);
		assertEquals(5, take(activity).type); // the list's video row
		ChannelApi channel = new ChannelApi(context);
		assertTrue(channel.fetchTopics(2, 0));
		int takes = 0;
		for (TopicItem item : channel.networkType()) {
			takes += "a take for channel two".equals(item.topic.getToken()) ? 1 : 0;
		}
		assertEquals(1, takes);
	}

	private static TopicItem take(ChannelListActivity activity) {
		for (TopicItem item : activity.items) {
			if (item.topic != null && "a take for channel two".equals(item.topic.getToken())) {
				return item;
			}
		}
		return null;
	}
}
