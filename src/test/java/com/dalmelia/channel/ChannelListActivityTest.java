/*
 * Exercises ChannelListActivity reached as a user reaches it: the user logs in through StartApp,
 * the home tab's channel list is opened and the channel's row clicked, and the activity is built
 * from the intent that click starts. Topics are posted straight through TopicApi with a channel id
 * and then found in the activity's items by id. One test likes a topic and waits for its count.
 * The other opens a row's replies and broadcasts a finished recording, then checks both the list
 * and the server's own channel listing.
 */
package com.dalmelia.channel;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ChannelApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.TopicItem;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.HomeItemClickListener;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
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

	/**
	 * Finds the loaded item whose topic status equals the posted topic id; items with a null topic
	 * are skipped, and null means the topic is not listed yet.
	 */
	private static TopicItem find(ChannelListActivity activity, int tid) {
		for (TopicItem item : activity.items) {
			if (item.topic != null && item.topic.getStatus() == tid) {
				return item;
			}
		}
		return null;
	}

	/** The screen of CHANNEL as a user opens it: from the start, its row on the home tab's channels. */
	private static ChannelListActivity open(int channel) throws Exception {
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_home);
		tabs.findViewById(R.id.layout_channel).performClick();
		ListView list = channels(tabs.getWindow().getDecorView());
		// The channel rows load asynchronously, so the click waits until the channel's row is in
		// the adapter.
		RegisterLoginTest.waitFor(() -> row(list, channel) >= 0);
		int position = row(list, channel);
		// The row's view comes from the adapter, so the item click listener gets the same
		// arguments a tap would give it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// The click only starts an intent; the activity is built from that intent so its extras
		// match a real launch.
		return Robolectric.buildActivity(ChannelListActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
	}

	/** The list under VIEW whose taps open channels. */
	private static ListView channels(View view) {
		return (ListView) StartApp.find(view, v -> v instanceof ListView && ((ListView) v).getOnItemClickListener() instanceof HomeItemClickListener);
	}

	/** The position of CHANNEL's row in LIST, -1 while it is not there. */
	private static int row(ListView list, int channel) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			HomeItem item = (HomeItem) list.getAdapter().getItem(i);
			// A row counts only if its category is 23 and its id is the channel's, so other rows
			// with the same id are passed over.
			if (item != null && item.category == 23 && item.id == channel) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void channelListsItsTopicsAndALikeCounts() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000401", "secret");
		// The last argument, 1, is the channel the topic is posted into, the same channel that
		// open(1) shows below.
		int tid = new TopicApi(context).postTopic("posted into channel one", "", 0, 0, "", null, 0, 1);
		assertTrue(tid > 0);

		ChannelListActivity activity = open(1);
		settle(() -> find(activity, tid) != null);
		assertTrue(find(activity, tid) != null);

		// praise takes the item's position in items; the result is checked by waiting until the
		// loaded topic's total reaches 1.
		activity.listAdapter.praise(activity.items.indexOf(find(activity, tid)), activity.rootLayout);
		settle(() -> find(activity, tid).topic.getTotal() == 1);
		assertEquals(1, find(activity, tid).topic.getTotal());
	}

	@Test
	public void aRowOpensRepliesAndATakeIsUploadedIntoTheChannel() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000402", "secret");
		int tid = new TopicApi(context).postTopic("a topic in channel two", "", 0, 0, "", null, 0, 2);

		ChannelListActivity activity = open(2);
		settle(() -> find(activity, tid) != null);
		activity.listAdapter.openReply(activity.items.indexOf(find(activity, tid)), activity.rootLayout);
		Intent replies = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityReplyinfoNew.class.getName(), replies.getComponent().getClassName());
		// The replies screen receives the topic id under the replyinfo_pid extra.
		assertEquals(tid, replies.getIntExtra("replyinfo_pid", 0));

		File video = new File(context.getCacheDir(), "take.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			// 200 KB of zero bytes is written as the recorded video file.
			out.write(new byte[200 * 1024]);
		}
		File cover = new File(context.getCacheDir(), "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The broadcast carries channel id 2, both file paths, the text and a location; the text
		// is what identifies the uploaded topic later.
		context.sendBroadcast(new Intent("FINISH_VIDEO_RECORDER_CHANNEL").putExtra("cid", 2).putExtra("video_path", video.getPath())
				.putExtra("text", "a take for channel two").putExtra("cover_path", cover.getPath()).putExtra("location", "火星"));
		// The success view is checked only after the activity has a recorder and canRecord is set.
		settle(() -> activity.recorder != null && activity.canRecord);
		assertEquals(View.VISIBLE, activity.uploadSuccessView.getVisibility());
		settle(() -> take(activity) != null);
		assertEquals(5, take(activity).type); // the list's video row
		ChannelApi channel = new ChannelApi(context);
		// Counting matches in the server's own channel listing shows the take reached the server
		// exactly once, not just the local list.
		assertTrue(channel.fetchTopics(2, 0));
		int takes = 0;
		for (TopicItem item : channel.getTopics()) {
			takes += "a take for channel two".equals(item.topic.getToken()) ? 1 : 0;
		}
		assertEquals(1, takes);
	}

	/**
	 * Finds the uploaded take's row by its text, which its topic returns from getToken.
	 */
	private static TopicItem take(ChannelListActivity activity) {
		for (TopicItem item : activity.items) {
			if (item.topic != null && "a take for channel two".equals(item.topic.getToken())) {
				return item;
			}
		}
		return null;
	}
}
