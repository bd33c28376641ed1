package com.dalmelia.newreplyinfo;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.register;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UploadTask;
import com.dalmelia.api.UserApi;
import com.dalmelia.emojicon.EmojiconEditText;
import com.dalmelia.homepagelistview.ListItemInfo;
import com.dalmelia.main.MainActivityTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

/**
 * J15: the reply floors of a topic from the server stand-in, a reply through the editor with an
 * emoji, a like of a floor, a flower to the author, the liked-by list, and the floors of a video
 * post, whose video address is fetched when it is opened with its id only; a topic that its author
 * deleted closes another user's open detail on a refresh from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyFloorsTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	private static struReplyItem floor(List<struReplyItem> items, String content) {
		for (struReplyItem item : items) {
			if (item.type == 0 && content.equals(item.content)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void floorsShowReplyLikeFlowerAndLikedByList() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String author = register(context, "13900000021");
		new UserApi(context).setFlower(true);
		int tid = new TopicApi(context).postTopic("a topic", "", 0, 0, "", null, 0, 0);
		assertTrue(tid > 0);
		new ReplyApi(context).addReply(tid, 0, "first floor", 0, 0, false);
		register(context, "13900000022");

		Intent intent = new Intent(context, ActivityReplyinfoNew.class).putExtra("replyinfo_pid", tid);
		final ActivityReplyinfoNew activity = Robolectric.buildActivity(ActivityReplyinfoNew.class, intent).setup().get();
		settle(() -> floor(activity.items, "first floor") != null);
		assertEquals(1, floor(activity.items, "first floor").floor);

		final struReplyItem first = floor(activity.items, "first floor");
		activity.handler.sendMessage(activity.handler.obtainMessage(1169, first.rid, activity.items.indexOf(first)));
		settle(() -> first.praise == 1);
		assertEquals(1, first.praise);

		activity.sendFlower(author, tid);
		settle(() -> "发花成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("发花成功", ShadowToast.getTextOfLatestToast());

		final String me = new UserApi(context).getUserNumber();
		activity.findViewById(R.id.layout_bottom_tip_left).performClick();
		settle(() -> activity.topicInfo.praiseCount == 1);
		Intent likers = new Intent(context, ActivityPraiseUserList.class).putExtra("tid", tid);
		final ActivityPraiseUserList list = Robolectric.buildActivity(ActivityPraiseUserList.class, likers).setup().get();
		settle(() -> likedBy(list, me));
		assertTrue(likedBy(list, me));

		activity.showEditFragment(0, "回复");
		shadowOf(Looper.getMainLooper()).idle();
		View editor = activity.editFragment.getView();
		final String text = "second floor " + new String(Character.toChars(0x1F60A));
		((EmojiconEditText) editor.findViewById(R.id.edit)).setText(text);
		editor.findViewById(R.id.btn_send).performClick();
		settle(() -> floor(activity.items, text) != null);
		assertEquals(2, floor(activity.items, text).floor);
	}

	@Test
	public void aTopicItsAuthorDeletedClosesTheOpenDetailOnARefresh() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String author = register(context, "13900000024");
		int tid = new TopicApi(context).postTopic("soon gone", "", 0, 0, "", null, 0, 0);
		new ReplyApi(context).addReply(tid, 0, "a floor", 0, 0, false);
		String reader = register(context, "13900000025");
		Intent intent = new Intent(context, ActivityReplyinfoNew.class).putExtra("replyinfo_pid", tid);
		final ActivityReplyinfoNew activity = Robolectric.buildActivity(ActivityReplyinfoNew.class, intent).setup().get();
		settle(() -> floor(activity.items, "a floor") != null);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // opened from the main tabs
		task.baseActivity = new ComponentName(context, MainActivityTab.class);
		task.topActivity = new ComponentName(context, ActivityReplyinfoNew.class);
		task.numActivities = 2;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		// the author deletes it from another phone, as it were; the reader's phone logs back in
		assertTrue(new UserApi(context).login("", "secret", CommonUtils.desEncrypt(author, "YOUR_KEY")));
		assertTrue(new TopicApi(context).deleteTopic(tid));
		assertTrue(new UserApi(context).login("", "secret", CommonUtils.desEncrypt(reader, "YOUR_KEY")));
		activity.findViewById(R.id.layout_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.text_refresh).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals("该贴已被删除", ShadowToast.getTextOfLatestToast());
	}

	private static boolean likedBy(ActivityPraiseUserList list, String uid) {
		for (ListItemInfo item : list.items) {
			if (item.itemType == 24 && uid.equals(item.iconUrl)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void floorsOfAVideoPostShow() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000023");
		File video = new File(context.getCacheDir(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[] { 0, 0, 0, 24, 102, 116, 121, 112 });
		out.close();
		int tid = new TopicApi(context).postVideoCached("a video", "search", video.getPath(), 0, 0, "", 3, 0);
		assertTrue(tid > 0);
		new ReplyApi(context).addReply(tid, 0, "nice clip", 0, 0, false);

		Intent intent = new Intent(context, ActivityReplyinfoNewVideo.class).putExtra("replyinfo_pid", tid);
		final ActivityReplyinfoNewVideo activity = Robolectric.buildActivity(ActivityReplyinfoNewVideo.class, intent).setup().get();
		settle(() -> floor(activity.items, "nice clip") != null);
		assertEquals(1, floor(activity.items, "nice clip").floor);
		settle(() -> activity.replyInfo.videoUrl != null && activity.replyInfo.videoUrl.length() > 5);
		UploadTask play = new UploadTask(context);
		assertTrue(play.requestPlay(tid));
		assertEquals(play.getMp4Url(), activity.replyInfo.videoUrl);
	}
}
