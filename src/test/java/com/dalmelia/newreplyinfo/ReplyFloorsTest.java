package com.dalmelia.newreplyinfo;

import static com.dalmelia.connection.PushServiceTest.field;
import static com.dalmelia.connection.PushServiceTest.get;
import static com.dalmelia.main.MainTabsTest.pull;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.register;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.uploadPicture;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UploadTask;
import com.dalmelia.api.UserApi;
import com.dalmelia.emojicon.EmojiconEditText;
import com.dalmelia.homepagelistview.ListItemInfo;
import com.dalmelia.main.HomeFeedTest;
import com.dalmelia.main.MainActivityTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

/**
 * J15: the reply floors of a topic opened from its card in the latest list, a reply to a floor from
 * its row through the editor with an emoji, a like of a floor, a flower to the author, the liked-by
 * row and the list it opens, and the floors and text of a video post, whose video address is
 * fetched when it is opened; a like of the topic or the video counts on its bar at once; a topic that
 * its author deleted closes another user's open detail on a refresh from its menu, and a pull on the
 * list reloads it; a long press on a floor opens its menu, which reports the floor; a like of a floor
 * that fails puts its heart and count back;
 * J28: sharing such a topic.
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

	/** The index of the first item of kind type, -1 if none. */
	private static int kind(List<struReplyItem> items, int type) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).type == type) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row of items[index] as the list hands the tap on. */
	private static View tap(AdapterView<?> list, ReplyInfoAdapter adapter, int index) {
		View row = adapter.getView(index, null, list);
		list.performItemClick(row, index, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return row;
	}

	/**
	 * The detail of topic TID as READER opens it after a start: a second topic fills the card's row,
	 * then the card is tapped in the latest list.
	 */
	private static ActivityReplyinfoNew fromCard(String reader, int tid) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new TopicApi(context).postTopic("another topic", uploadPicture(context), 0, 0, "", null, 0, 0);
		return Robolectric.buildActivity(ActivityReplyinfoNew.class, HomeFeedTest.openCard(reader, tid)).setup().get();
	}

	/** A pull on the floors list reloads the topic and its floors, as the menu's 刷新 does. */
	@Test
	public void aPullReloadsTheFloors() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000028");
		TopicApi topics = new TopicApi(context);
		int tid = topics.postTopic("a topic to pull", uploadPicture(context), 0, 0, "", null, 0, 0);
		final ActivityReplyinfoNew activity = fromCard("13900000029", tid);
		settle(() -> "a topic to pull".equals(activity.topicInfo.content));
		new ReplyApi(context).addReply(tid, 0, "a later floor", 0, 0, false);
		pull(activity.listView);
		settle(() -> floor(activity.items, "a later floor") != null);
		assertEquals(1, floor(activity.items, "a later floor").floor);
	}

	/** A long press on a floor's row opens its menu, which reports that floor (not the topic) and replies to it. */
	@Test
	public void aLongPressOnAFloorOpensItsMenu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000030");
		TopicApi topics = new TopicApi(context);
		int tid = topics.postTopic("a topic", uploadPicture(context), 0, 0, "", null, 0, 0);
		int rid = new ReplyApi(context).addReply(tid, 0, "a floor to press", 0, 0, false).rid;
		final ActivityReplyinfoNew activity = fromCard("13900000031", tid);
		settle(() -> floor(activity.items, "a floor to press") != null);
		int index = activity.items.indexOf(floor(activity.items, "a floor to press"));
		// the row's own views cover it, so the press reaches the list as its long-click hand-on
		ListView list = activity.listView;
		int position = index + list.getHeaderViewsCount();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, position));
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// another user's floor: reply, chat and report, no delete
		assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.text_report).getVisibility());
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.text_delete).getVisibility());
		menu.getContentView().findViewById(R.id.text_report).performClick();
		settle(() -> StandIn.reports(rid) == 1);
		assertEquals(1, StandIn.reports(rid));
		assertEquals(0, StandIn.reports(tid));
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, position));
		shadowOf(Looper.getMainLooper()).idle();
		menu.getContentView().findViewById(R.id.text_reply).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EmojiconEditText edit = (EmojiconEditText) activity.editFragment.getView().findViewById(R.id.edit);
		assertEquals("回复1楼", edit.getHint().toString());
	}

	@Test
	public void floorsShowReplyLikeFlowerAndLikedByList() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String author = register(context, "13900000021");
		new UserApi(context).setFlower(true);
		TopicApi topics = new TopicApi(context);
		int tid = topics.postTopic("a topic", uploadPicture(context), 0, 0, "", null, 0, 0);
		assertTrue(tid > 0);
		new ReplyApi(context).addReply(tid, 0, "first floor", 0, 0, false);
		String liker = register(context, "13900000032");
		assertTrue(new UserApi(context).setNickname("a liker") && new TopicApi(context).addPraise(tid));

		final ActivityReplyinfoNew activity = fromCard("13900000022", tid);
		settle(() -> floor(activity.items, "first floor") != null && kind(activity.items, 3) > 0);
		assertEquals(1, floor(activity.items, "first floor").floor);

		final struReplyItem first = floor(activity.items, "first floor");
		activity.handler.sendMessage(activity.handler.obtainMessage(1169, first.rid, activity.items.indexOf(first)));
		settle(() -> first.praise == 1);
		assertEquals(1, first.praise);

		activity.sendFlower(author, tid);
		settle(() -> "发花成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("发花成功", ShadowToast.getTextOfLatestToast());

		// the liked-by row names the likers and opens their list
		final String me = new UserApi(context).getUserNumber();
		// the like button of the bar the user sees (the author takes flowers); the bar counts it at once
		activity.leftLayout.performClick();
		settle(() -> "2".equals(activity.likeNumView.getText().toString()));
		assertEquals("2", activity.likeNumView.getText().toString());
		View likedByRow = tap(activity.listView, activity.adapter, kind(activity.items, 3));
		assertTrue(((TextView) likedByRow.findViewById(R.id.first_tv)).getText().length() > 0);
		Intent likers = shadowOf(activity).getNextStartedActivity();
		final ActivityPraiseUserList list = Robolectric.buildActivity(ActivityPraiseUserList.class, likers).setup().get();
		settle(() -> likedBy(list, me) && likedBy(list, liker));
		assertTrue(likedBy(list, me) && likedBy(list, liker));

		// a floor's row replies to that floor
		tap(activity.listView, activity.adapter, activity.items.indexOf(first));
		View editor = activity.editFragment.getView();
		final String text = "second floor " + new String(Character.toChars(0x1F60A));
		((EmojiconEditText) editor.findViewById(R.id.edit)).setText(text);
		editor.findViewById(R.id.btn_send).performClick();
		settle(() -> floor(activity.items, text) != null);
		assertEquals(2, floor(activity.items, text).floor);
		assertEquals(1, floor(activity.items, text).quoteFloor);
	}

	/** A like of a floor that its author deleted meanwhile fails, and the floor's heart and count go back. */
	@Test
	public void aFailedLikeOfAFloorPutsItsHeartAndCountBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13974300071");
		int tid = new TopicApi(context).postTopic("a topic", uploadPicture(context), 0, 0, "", null, 0, 0);
		String author = field(get("/user/fastLogin?deviceid=floor-author-" + tid, null), "token");
		String rid = field(get("/reply/add?pid=" + tid + "&qid=0&content=doomed", author), "rid");
		final ActivityReplyinfoNew activity = fromCard("13974300072", tid);
		settle(() -> floor(activity.items, "doomed") != null);
		get("/reply/delete?pid=" + tid + "&rid=" + rid, author);

		final struReplyItem doomed = floor(activity.items, "doomed");
		View row = activity.adapter.getView(activity.items.indexOf(doomed), null, activity.listView);
		row.findViewById(R.id.layout_praise).performClick();
		assertEquals(1, doomed.praise);
		settle(() -> "喜欢失败，网络不给力~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("喜欢失败，网络不给力~", ShadowToast.getTextOfLatestToast());
		assertEquals(0, doomed.praise);
		assertEquals(0, doomed.praised);
	}

	/** J28: each entry of the share dialog hands the topic's text, picture and address to its SDK. */
	@Test
	public void aTopicFromTheFeedIsSharedToEachSdk() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000026");
		String picture = uploadPicture(context);
		TopicApi topics = new TopicApi(context);
		int tid = topics.postTopic("a topic to share", picture, 0, 0, "", null, 0, 0);
		final ActivityReplyinfoNew activity = fromCard("13900000027", tid);
		settle(() -> "a topic to share".equals(activity.topicInfo.content));

		int[] entries = { R.id.weibo, R.id.QQ_friends, R.id.QQ_zone, R.id.weixin, R.id.weixinfriends };
		for (int entry : entries) {
			ShadowToast.reset();
			activity.findViewById(R.id.layout_title_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(entry).performClick();
			assertEquals(tid, activity.shareInfo.tid);
			// Weibo and QQ answer in the app; WeChat answers in its own app, so only a refusal shows.
			final boolean answers = entry == R.id.weibo || entry == R.id.QQ_friends || entry == R.id.QQ_zone;
			settle(() -> activity.shareInfo.tid == 0 && (!answers || ShadowToast.getTextOfLatestToast() != null));
			assertEquals(answers ? "分享成功" : null, ShadowToast.getTextOfLatestToast());
			assertEquals("a topic to share", activity.shareInfo.content);
			// ActivityReplyinfoNew keeps the picture as url and the page address as imageUrl
			assertEquals(picture, activity.shareInfo.url);
			assertTrue(activity.shareInfo.imageUrl.endsWith("tid=" + tid));
		}
	}

	@Test
	public void aTopicItsAuthorDeletedClosesTheOpenDetailOnARefresh() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String author = register(context, "13900000034");
		int tid = new TopicApi(context).postTopic("soon gone", "", 0, 0, "", null, 0, 0);
		new ReplyApi(context).addReply(tid, 0, "a floor", 0, 0, false);
		String reader = register(context, "13900000035");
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
		new TopicApi(context).postTopic("another topic", uploadPicture(context), 0, 0, "", null, 0, 0);

		Intent card = HomeFeedTest.openCard("13900000025", tid);
		assertEquals(ActivityReplyinfoNewVideo.class.getName(), card.getComponent().getClassName());
		final ActivityReplyinfoNewVideo activity = Robolectric.buildActivity(ActivityReplyinfoNewVideo.class, card).setup().get();
		settle(() -> floor(activity.items, "nice clip") != null);
		assertEquals(1, floor(activity.items, "nice clip").floor);
		// the header shows the post's text
		assertEquals("\u201ca video\u201d", activity.videoHolder.titleText.getText().toString());
		settle(() -> activity.replyInfo.videoUrl != null && activity.replyInfo.videoUrl.length() > 5);
		UploadTask play = new UploadTask(context);
		assertTrue(play.requestPlay(tid));
		assertEquals(play.getMp4Url(), activity.replyInfo.videoUrl);
		// a like of the video shows on the bar at once
		activity.leftTipLayout.performClick();
		settle(() -> "1".equals(activity.likeNumText.getText().toString()));
		assertEquals("1", activity.likeNumText.getText().toString());
	}
}
