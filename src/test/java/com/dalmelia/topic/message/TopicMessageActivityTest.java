package com.dalmelia.topic.message;

import static com.dalmelia.connection.PushServiceTest.field;
import static com.dalmelia.connection.PushServiceTest.get;
import static com.dalmelia.connection.PushServiceTest.inBackgroundOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.R;
import com.dalmelia.connection.PushServiceTest;
import com.dalmelia.StartApp;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.db.NotifyDao;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.message.MessageSummary;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;
import com.dalmelia.push.service.PushService;

import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J27, J26: the notices that the server stand-in sends (replies to a topic, to a floor and to a
 * video post, a like, an official notice) notify the user, show as rows of the topic messages
 * that Me opens, open their topic, floor or page, and are cleared; with the app on top they pop up
 * toasts in words instead.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMessageActivityTest {

	private Application app;
	private int me;
	private ServiceController<PushService> push;

	/** A new user with a head on a phone with the app in the background, its message connection open. */
	@Before
	public void logIn() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		inBackgroundOn(app, "topic-messages-phone");
		StartApp.logIn("1390000" + (System.nanoTime() % 9000 + 1000), "secret");
		me = Integer.parseInt(new UserApi(app).getUserNumber());
		push = PushServiceTest.run();
	}

	@After
	public void closeConnection() {
		push.destroy();
	}

	/**
	 * Waits, up to 20 s, until the message connection has handled what the test asserts (it stores a
	 * notice before it notifies it), then starts the app and shows the me tab.
	 */
	private MainActivityTab meTab(BooleanSupplier handled) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !handled.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(200)) {
		}
		return MyPostsTest.meTab();
	}

	/** Whether that many notices of the list's kinds and likes are stored. */
	private boolean notices(int count) {
		String[] types = { DalmeliaConstants.TYPE_FLOOR_REPLY, DalmeliaConstants.TYPE_PID_REPLY, DalmeliaConstants.TYPE_OFFICE_NOTICE,
				DalmeliaConstants.TYPE_LIKE };
		return new NoticeDao(me, app).countByTypes(types) >= count;
	}

	/** How many tips the topic notification counts, 0 before the first. */
	private int tips() {
		MessageSummary tips = new NotifyDao(me, app).findByRelateAndTag(DalmeliaConstants.TYPE_TIP, DalmeliaConstants.topicNotifyId);
		return tips == null ? 0 : tips.getState();
	}

	/** Taps the row of that kind about topic TID and returns the screen it opens. */
	private static Intent tap(TopicMessageActivity list, String type, int tid) {
		ListView view = (ListView) list.findViewById(R.id.viewswitcher_stock_notice);
		for (int i = 0; i < list.messages.size(); i++) {
			if (list.messages.get(i).getRelateId() == tid && list.messages.get(i).getType().equals(type)) {
				view.performItemClick(null, i, list.adapter.getItemId(i));
			}
		}
		return shadowOf(list).getNextStartedActivity();
	}

	private static String rowText(TopicMessageActivity list, int position) {
		View row = list.adapter.getView(position, null, null);
		return ((TextView) row.findViewById(R.id.desc_prefix)).getText() + ""
				+ ((TextView) row.findViewById(R.id.desc_count)).getText()
				+ ((TextView) row.findViewById(R.id.desc_suffix)).getText();
	}

	@Test
	public void repliesAndALikeNotifyAndRepliesOpenTheirTopicOrFloor() throws Exception {
		var topics = new TopicApi(app) {
			int video() {
				return postVideo("my video", "search", "http://" + System.getProperty("dalmelia.server") + "/files/v.mp4",
						0, 0, "", 5, 0);
			}
		};
		int topic = topics.postTopic("my topic", "", 0, 0, "", null);
		int liked = topics.postTopic("my other topic", "", 0, 0, "", null);
		int video = topics.video();
		int myFloor = new ReplyApi(app).addReply(topic, 0, "my own floor", 0, 0, false).rid;
		String other = field(get("/user/fastLogin?deviceid=replier-" + me, null), "token");
		get("/reply/add?pid=" + topic + "&qid=0&content=nice", other);
		get("/reply/add?pid=" + topic + "&qid=" + myFloor + "&content=agreed", other);
		get("/reply/add?pid=" + video + "&qid=0&content=cool", other);
		get("/praise/add?tid=" + liked, other);

		// the replies to my topic and to my video post are two tips, which the list clears when it opens
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		MainActivityTab tabs = meTab(() -> notices(4) && tips() == 2 && Stream.of(DalmeliaConstants.TYPE_TIP, DalmeliaConstants.TYPE_REPLY,
				DalmeliaConstants.TYPE_LIKE).allMatch(tag -> shadowOf(notifications).getNotification(tag, DalmeliaConstants.topicNotifyId) != null));
		assertNotNull(shadowOf(notifications).getNotification(DalmeliaConstants.TYPE_TIP, DalmeliaConstants.topicNotifyId));
		assertEquals(2, new NotifyDao(me, app).findByRelateAndTag(DalmeliaConstants.TYPE_TIP, DalmeliaConstants.topicNotifyId).getState());
		TopicMessageActivity list = MyPostsTest.open(tabs, R.id.layout_message, TopicMessageActivity.class);
		assertNotNull(shadowOf(notifications).getNotification(DalmeliaConstants.TYPE_REPLY, DalmeliaConstants.topicNotifyId));
		assertNotNull(shadowOf(notifications).getNotification(DalmeliaConstants.TYPE_LIKE, DalmeliaConstants.topicNotifyId));
		assertEquals(3, list.messages.size());
		list.findViewById(R.id.layout_readAll).performClick();
		assertEquals(0, new NoticeDao(me, app).countUnreadByTypes(new String[] { DalmeliaConstants.TYPE_FLOOR_REPLY,
				DalmeliaConstants.TYPE_PID_REPLY }));

		// the reply in my floor opens that floor; the replies to my topic and to my video post open them
		Intent floor = tap(list, DalmeliaConstants.TYPE_FLOOR_REPLY, topic);
		assertEquals(ActivityReplyinfoNew.class.getName(), floor.getComponent().getClassName());
		assertEquals(topic, floor.getIntExtra("replyinfo_pid", 0));
		assertEquals(1, floor.getIntExtra("jumpfloor", -1));
		Intent topicPost = tap(list, DalmeliaConstants.TYPE_PID_REPLY, topic);
		assertEquals(ActivityReplyinfoNew.class.getName(), topicPost.getComponent().getClassName());
		assertEquals(topic, topicPost.getIntExtra("replyinfo_pid", 0));
		assertEquals(0, topicPost.getIntExtra("jumpfloor", -1));
		Intent videoTopic = tap(list, DalmeliaConstants.TYPE_VIDEO_REPLY, video);
		assertEquals(ActivityReplyinfoNewVideo.class.getName(), videoTopic.getComponent().getClassName());
		assertEquals(video, videoTopic.getIntExtra("replyinfo_pid", 0));
		assertEquals(0, videoTopic.getIntExtra("jumpfloor", -1));
	}

	@Test
	public void officialNoticeOpensItsPageAndTheListIsCleared() throws Exception {
		String page = "http://" + System.getProperty("dalmelia.server") + "/notice/1";
		StandIn.postNotice(page);

		MainActivityTab tabs = meTab(() -> notices(1));
		TopicMessageActivity list = MyPostsTest.open(tabs, R.id.layout_message, TopicMessageActivity.class);
		assertEquals(1, list.messages.size());
		assertEquals("收到一条官方消息", rowText(list, 0));
		Intent open = tap(list, DalmeliaConstants.TYPE_OFFICE_NOTICE, list.messages.get(0).getRelateId());
		assertEquals(OfficeNoticeDetailActivity.class.getName(), open.getComponent().getClassName());
		OfficeNoticeDetailActivity notice = Robolectric.buildActivity(OfficeNoticeDetailActivity.class, open).setup().get();
		assertEquals(page, shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());

		list.findViewById(R.id.layout_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
		assertEquals(0, list.messages.size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
		// Opened again, the list stays empty.
		assertEquals(0, MyPostsTest.open(tabs, R.id.layout_message, TopicMessageActivity.class).messages.size());
	}

	@Test
	public void withTheAppOnTopNoticesPopUpToastsInWords() throws Exception {
		assertEquals(MainActivityTab.class.getName(), StartApp.run());
		int topic = new TopicApi(app).postTopic("my topic", "", 0, 0, "", null);
		int myFloor = new ReplyApi(app).addReply(topic, 0, "my own floor", 0, 0, false).rid;
		String other = field(get("/user/fastLogin?deviceid=toaster-" + me, null), "token");
		get("/reply/add?pid=" + topic + "&qid=" + myFloor + "&content=agreed", other);
		toast("刚刚有密友回复了您的楼层");
		get("/praise/add?tid=" + topic, other);
		toast("刚刚有密友喜欢了您的帖子");
		get("/praise/add?rid=" + myFloor, other);
		toast("刚刚有密友赞了您的楼层");
		StandIn.postNotice("http://" + System.getProperty("dalmelia.server") + "/notice/2");
		toast("收到一条官方消息");
	}

	/** Waits, up to about 14 s, for the latest toast to read TEXT. */
	private static void toast(String text) throws InterruptedException {
		RegisterLoginTest.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
