package com.dalmelia.topic.message;

import static com.dalmelia.connection.PushServiceTest.field;
import static com.dalmelia.connection.PushServiceTest.get;
import static com.dalmelia.connection.PushServiceTest.inBackgroundOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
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
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.push.service.PushService;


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
 * J27, J26: the notices that the server stand-in sends (replies to my topic and in my floor, the
 * 楼主回复 of a post I replied in, an official notice, a like, a flower) notify the user; the topic
 * messages that Me opens show each row's words, open its topic, floor or page, clear the
 * notifications, are all read and are cleared; with the app on top they pop up toasts in words instead.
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

	/** The position of the row of that kind about topic TID (of any, for 0). */
	private static int row(TopicMessageActivity list, String type, int tid) {
		int i = 0;
		while (!list.messages.get(i).getType().equals(type) || tid != 0 && list.messages.get(i).getRelateId() != tid) {
			i++;
		}
		return i;
	}

	/** Taps the row at POSITION and returns the screen it opens. */
	private static Intent tap(TopicMessageActivity list, int position) {
		((ListView) list.findViewById(R.id.viewswitcher_stock_notice)).performItemClick(null, position, list.adapter.getItemId(position));
		return shadowOf(list).getNextStartedActivity();
	}

	private static TextView[] rowTexts(TopicMessageActivity list, int position) {
		View row = list.adapter.getView(position, null, null);
		return new TextView[] { (TextView) row.findViewById(R.id.desc_prefix), (TextView) row.findViewById(R.id.desc_count),
				(TextView) row.findViewById(R.id.desc_suffix) };
	}

	private static String rowText(TopicMessageActivity list, int position) {
		TextView[] texts = rowTexts(list, position);
		return texts[0].getText() + "" + texts[1].getText() + texts[2].getText();
	}

	/** The detail of topic TID, opened at FLOOR, is what the row at POSITION opens. */
	private static void opensTopic(TopicMessageActivity list, int position, int tid, int floor) {
		Intent open = tap(list, position);
		assertEquals(ActivityReplyinfoNew.class.getName(), open.getComponent().getClassName());
		assertEquals(tid, open.getIntExtra("replyinfo_pid", 0));
		assertEquals(floor, open.getIntExtra("jumpfloor", -1));
	}

	@Test
	public void everyRowSaysWhatItIsOpensItsPostAndTheListClearsTheNotifications() throws Exception {
		String b = field(get("/user/fastLogin?deviceid=b-" + me, null), "token");
		String c = field(get("/user/fastLogin?deviceid=c-" + me, null), "token");
		int t1 = new TopicApi(app).postTopic("t1", "", 0, 0, "", null);
		int t3 = Integer.parseInt(field(get("/topic/add?content=t3", b), "tid"));
		int myFloor = new ReplyApi(app).addReply(t3, 0, "mine", 0, 0, false).rid; // floor 1 of t3
		get("/reply/add?pid=" + t1 + "&qid=0&content=nice", b); // floor 1 of t1
		get("/reply/add?pid=" + t3 + "&qid=" + myFloor + "&content=agreed", c); // floor 2 of t3
		get("/reply/add?pid=" + t3 + "&qid=0&content=thanks", b); // by t3's author
		String page = "http://" + System.getProperty("dalmelia.server") + "/notice/1";
		StandIn.postNotice(page);
		get("/praise/add?tid=" + t1, b);
		get("/flower/present?receiver=" + me + "&tid=" + t1, b);

		// in the background, each is notified (the official notice only as a row)
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] kinds = { DalmeliaConstants.TYPE_REPLY, DalmeliaConstants.TYPE_TIP, DalmeliaConstants.TYPE_OFFICIAL,
				DalmeliaConstants.TYPE_LIKE, DalmeliaConstants.TYPE_FLOWER };
		for (long end = System.currentTimeMillis() + 20000; (new NoticeDao(me, app).countByTypes(kinds) < 6 || shadowOf(notifications).size() < 4
				|| new NotifyDao(me, app).findByRelateAndTag(DalmeliaConstants.TYPE_REPLY, DalmeliaConstants.topicNotifyId).getState() < 2)
				&& System.currentTimeMillis() < end; Thread.sleep(200)) {
		}
		assertNotNull(shadowOf(notifications).getNotification(DalmeliaConstants.TYPE_REPLY, DalmeliaConstants.topicNotifyId));
		Notification tip = shadowOf(notifications).getNotification(DalmeliaConstants.TYPE_TIP, DalmeliaConstants.topicNotifyId);
		assertEquals("楼主回复了您回复过的帖子", tip.tickerText.toString());
		assertEquals("楼主回复了您回复过的帖子", tip.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(shadowOf(notifications).getNotification(DalmeliaConstants.TYPE_LIKE, DalmeliaConstants.topicNotifyId));
		assertTrue(shadowOf(shadowOf(notifications).getNotification(DalmeliaConstants.TYPE_FLOWER, DalmeliaConstants.topicNotifyId))
				.getContentTitle().toString().endsWith("发给您一枚密花"));
		assertEquals(2, new NotifyDao(me, app).findByRelateAndTag(DalmeliaConstants.TYPE_REPLY, DalmeliaConstants.topicNotifyId).getState());

		// opening the list removes the notifications and their counts; the like and the flower are no rows
		TopicMessageActivity list = MyPostsTest.open(MyPostsTest.meTab(), R.id.layout_message, TopicMessageActivity.class);
		assertEquals(0, shadowOf(notifications).size());
		assertNull(new NotifyDao(me, app).findByRelateAndTag(DalmeliaConstants.TYPE_REPLY, DalmeliaConstants.topicNotifyId));
		assertEquals(4, list.messages.size());
		int official = row(list, DalmeliaConstants.TYPE_OFFICIAL, 0);
		assertEquals("有1人回复了您", rowText(list, row(list, DalmeliaConstants.TYPE_REPLY, t1)));
		assertEquals("有1人回复了您", rowText(list, row(list, DalmeliaConstants.TYPE_REPLY, t3)));
		assertEquals("您关注的帖子中有楼主的新动态", rowText(list, row(list, DalmeliaConstants.TYPE_TIP, t3)));
		assertEquals("收到一条官方消息", rowText(list, official));

		// 全部已读 greys every row
		int grey = app.getResources().getColor(R.color.text_light_gray);
		assertTrue(rowTexts(list, official)[2].getCurrentTextColor() != grey);
		list.findViewById(R.id.layout_readAll).performClick();
		for (int i = 0; i < 4; i++) {
			assertEquals(grey, rowTexts(list, i)[2].getCurrentTextColor());
		}

		// a reply to my post opens it at its head, one in my floor at my floor, the 楼主回复 its topic's head, the notice its page
		opensTopic(list, row(list, DalmeliaConstants.TYPE_REPLY, t1), t1, 0);
		opensTopic(list, row(list, DalmeliaConstants.TYPE_REPLY, t3), t3, 1);
		opensTopic(list, row(list, DalmeliaConstants.TYPE_TIP, t3), t3, 0);
		Intent open = tap(list, official);
		assertEquals(OfficeNoticeDetailActivity.class.getName(), open.getComponent().getClassName());
		OfficeNoticeDetailActivity notice = Robolectric.buildActivity(OfficeNoticeDetailActivity.class, open).setup().get();
		assertEquals(page, shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());

		// 清空 empties the list, opened again too
		list.findViewById(R.id.layout_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
		assertEquals(0, list.messages.size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
		assertEquals(0, MyPostsTest.open(MyPostsTest.meTab(), R.id.layout_message, TopicMessageActivity.class).messages.size());
	}

	@Test
	public void withTheAppOnTopNoticesPopUpToastsInWords() throws Exception {
		assertEquals(MainActivityTab.class.getName(), StartApp.run());
		int topic = new TopicApi(app).postTopic("my topic", "", 0, 0, "", null);
		int myFloor = new ReplyApi(app).addReply(topic, 0, "my own floor", 0, 0, false).rid;
		String other = field(get("/user/fastLogin?deviceid=toaster-" + me, null), "token");
		get("/reply/add?pid=" + topic + "&qid=0&content=nice", other);
		toast("刚刚有密友回复了您的帖子");
		get("/reply/add?pid=" + topic + "&qid=" + myFloor + "&content=agreed", other);
		toast("刚刚有密友回复了您的楼层");
		get("/flower/present?receiver=" + me + "&tid=" + topic, other);
		toast("刚刚有密友发给您一枚密花");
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
