package com.dalmelia.miyou;

import static com.dalmelia.connection.PushServiceTest.field;
import static com.dalmelia.connection.PushServiceTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmelia.MatchActivityNew;
import com.dalmelia.R;
import com.dalmelia.connection.PushServiceTest;
import com.dalmelia.SearchTest;
import com.dalmelia.StartApp;
import com.dalmelia.api.SocialApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.push.service.PushService;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import standin.StandIn;

/**
 * J22: the friends' circle, opened from a chat with a new friend, lists a post from the server, a
 * like puts the user at the head of the post's praisers, and a comment on the user's post shows in
 * the message center, which opens the post's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	private Application app;
	/** The push service that the start asked for, run as the system runs it; circle() starts it. */
	public static ServiceController<PushService> push;

	@Before
	public void logIn() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900002201", "secret");
	}

	@After
	public void stopPush() {
		push.destroy();
	}

	/**
	 * The circle as the app opens it: from the start the user searches another user by his number
	 * and chats with him; the other applies to be his friend, the user agrees in the chat, taps the
	 * bar that tells they are friends, and goes to the circle from its popup.
	 */
	public static ActivityMiyouQuan circle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MatchActivityNew search = SearchTest.search();
		push = PushServiceTest.run();
		String friend = get("/user/fastLogin?deviceid=circle-friend", null);
		ChatActivity chat = SearchTest.chat(search, field(friend, "number"));
		get("/friend/apply?fid=" + new UserApi(app).getUserNumber(), field(friend, "token"));
		View agree = chat.findViewById(R.id.img_decide_to_approve);
		RegisterLoginTest.waitFor(() -> agree.isShown());
		agree.performClick();
		View friends = chat.findViewById(R.id.rl_friends);
		assertTrue(friends.isShown());
		friends.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_go_to_miyou_circle).performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(ActivityMiyouQuan.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityMiyouQuan.class, open).setup().get();
	}

	static FeedItem findPost(List<FeedItem> items, String content) {
		for (FeedItem item : items) {
			if ((item.type == 0 || item.type == 10) && content.equals(item.content)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void circleListsAPostAndALikeHeadsItsPraisers() throws Exception {
		assertTrue(new SocialApi(app).addNote("circle post", 116.4, 39.9, "Beijing", null));

		ActivityMiyouQuan quan = circle();
		RegisterLoginTest.waitFor(() -> findPost(quan.items, "circle post") != null);
		FeedItem post = findPost(quan.items, "circle post");
		assertNotNull(post);
		assertEquals(Integer.parseInt(new UserApi(app).getUserNumber()), post.uid);

		quan.likeItem(quan.items.indexOf(post));
		RegisterLoginTest.waitFor(() -> post.praised == 1);
		assertEquals(1, post.praised);
		FeedItem praisers = quan.items.get(quan.items.indexOf(post) + 1);
		assertEquals(1, praisers.type);
		assertEquals(new UserApi(app).getUserNumber(), String.valueOf(praisers.praisers.get(0).type));
	}

	/** Posts text with two copies of a stand-in picture, opens the circle and touches the post's picture at index: down, then end. */
	private ActivityMiyouQuan touchPicture(String text, String file, int index, int end) throws Exception {
		String picture = "http://" + System.getProperty("dalmelia.server") + "/files/" + file;
		String one = "{\"url\":\"" + picture + "\",\"thumb\":\"" + picture + "\",\"width\":40,\"height\":40}";
		assertTrue(new SocialApi(app).addNote(text, 116.4, 39.9, "Beijing", "{\"images\":[" + one + "," + one + "]}"));
		ActivityMiyouQuan quan = circle();
		RegisterLoginTest.waitFor(() -> findPost(quan.items, text) != null);
		View row = quan.adapter.getView(quan.items.indexOf(findPost(quan.items, text)), null, null);
		View touched = ((TopicViewHolder) row.getTag()).imageGrid.getImageViews().get(index);
		touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		touched.dispatchTouchEvent(MotionEvent.obtain(0, 100, end, 5, 5, 0));
		return quan;
	}

	@Test
	public void aPostsPicturesArePaged() throws Exception {
		// a tap on the post's second picture
		ActivityMiyouQuan quan = touchPicture("two pictures", "1.png", 1, MotionEvent.ACTION_UP);

		ActivityViewPagerImage pager = Robolectric.buildActivity(ActivityViewPagerImage.class, shadowOf(quan).getNextStartedActivity()).setup().get();
		ViewPager pages = pager.findViewById(R.id.viewpager);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		View progress = pages.findViewById(R.id.view_pagere_item_progress);
		RegisterLoginTest.waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(pages.findViewById(R.id.view_pager_item_image) instanceof SubsamplingScaleImageView);
	}

	/** A scroll that starts on a picture, which the list takes over with a cancel, opens no pictures. */
	@Test
	public void aScrollStartingOnAPictureOpensNothing() throws Exception {
		ActivityMiyouQuan quan = touchPicture("scrolled past", "4.png", 0, MotionEvent.ACTION_CANCEL);

		assertNull(shadowOf(quan).getNextStartedActivity());
	}

	@Test
	public void aCommentOnMyPostShowsInTheMessageCenterAndOpensThePost() throws Exception {
		assertTrue(new SocialApi(app).addNote("comment on me", 116.4, 39.9, "Beijing", null));
		ActivityMiyouQuan quan = circle();
		RegisterLoginTest.waitFor(() -> findPost(quan.items, "comment on me") != null);
		int fid = findPost(quan.items, "comment on me").fid;
		String friend = field(get("/user/fastLogin?deviceid=circle-friend", null), "token");
		get("/reply/add?pid=" + fid + "&qid=0&content=well%20said&source=newsfeed", friend);

		quan.findViewById(R.id.layout_message).performClick();
		Intent open = shadowOf(quan).getNextStartedActivity();
		ActivityMiyouMessageCenter center = Robolectric.buildActivity(ActivityMiyouMessageCenter.class, open).setup().get();
		RegisterLoginTest.waitFor(() -> center.messages.size() > 0);
		assertEquals("well said", center.messages.get(0).replyContent);
		assertEquals("comment on me", center.messages.get(0).sourceContent);
		ListView list = (ListView) center.findViewById(R.id.listview);
		list.performItemClick(null, 0, 0);
		Intent post = shadowOf(center).getNextStartedActivity();
		assertEquals(ActivityMiyouDetail.class.getName(), post.getComponent().getClassName());
		assertEquals(fid, post.getIntExtra("num", 0));
		ActivityMiyouDetail detail = Robolectric.buildActivity(ActivityMiyouDetail.class, post).setup().get();
		RegisterLoginTest.waitFor(() -> findPost(detail.items, "comment on me") != null);
		assertNotNull(findPost(detail.items, "comment on me"));
	}
}
