package com.dalmelia.myweimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.homepagelistview.ListItemViewHolder;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.newreplyinfo.struReplyItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J7: from the me tab, the user's own posts, liked topics and replied topics are listed from the
 * server, and each list drops an entry through the confirm popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

	@Before
	public void logIn() {
		StandIn.start();
		StartApp.logIn("13900000701", "secret");
	}

	/** The main tabs as the start opens them, on the me tab. */
	public static MainActivityTab meTab() throws Exception {
		return tab(R.id.layout_me);
	}

	/** The main tabs as the start opens them, on the tab that the button TAB shows. */
	public static MainActivityTab tab(int tab) throws Exception {
		assertEquals(MainActivityTab.class.getName(), StartApp.run());
		MainActivityTab tabs = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		show(tabs, tab);
		return tabs;
	}

	/** Taps the tab button TAB of the main tabs. */
	public static void show(MainActivityTab tabs, int tab) {
		tabs.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that the entry of the tab shown opens. */
	public static <T extends Activity> T open(MainActivityTab tabs, int entry, Class<T> screen) {
		tabs.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(entry).performClick();
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The views of the list row that shows topic tid, as the list's adapter binds them. */
	static ListItemViewHolder row(BaseAdapter adapter, ArrayList<HomeItem> items, int tid) {
		int position = 0;
		while (items.get(position).id != tid && items.get(position).secondId != tid) {
			position++;
		}
		return (ListItemViewHolder) adapter.getView(position, null, null).getTag();
	}

	/** Answers the confirm popup that the last tap opened. */
	static void confirm(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
	}

	/** Posts a topic the way the create screen's publisher does, with its uploaded picture. */
	static int post(String text) {
		return new TopicApi(RuntimeEnvironment.getApplication()) {
			int send() {
				return postTopicRequest(text, "search", text + ".jpg", 0, 0, "", null, 0);
			}
		}.send();
	}

	@Test
	public void myPostsAreListedAndOneIsDeleted() throws Exception {
		// One more than the server's page of 20, newest first as the list shows them.
		ArrayList<Integer> posted = new ArrayList<Integer>();
		for (int i = 0; i < 21; i++) {
			posted.add(0, post("my post " + i));
		}
		int tid = posted.get(1);
		// It loads the first page itself, the rest at the list's end.
		MainActivityTab tabs = meTab();
		ActivityMyFabu fabu = open(tabs, R.id.layout_my_pub, ActivityMyFabu.class);
		RegisterLoginTest.waitFor(() -> fabu.itemIds.contains(tid));
		fabu.onItemRemoved(0);
		RegisterLoginTest.waitFor(() -> fabu.itemIds.size() == 21);
		// Rows pair two posts: every post must be on screen, each once.
		ArrayList<Integer> shown = new ArrayList<Integer>();
		for (HomeItem row : fabu.items) {
			shown.add(row.id);
			if (row.secondText != null && row.secondText.length() > 0) {
				shown.add(row.secondId);
			}
		}
		assertEquals(posted, shown);

		// The delete icon of the first row's right post asks first; cancelled, the post stays.
		row(fabu.adapter, fabu.items, tid).actionsContainer.performClick();
		confirm(R.id.dlg_cancle);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fabu.itemIds.contains(tid));
		row(fabu.adapter, fabu.items, tid).actionsContainer.performClick();
		confirm(R.id.dlg_ok);
		RegisterLoginTest.waitFor(() -> !fabu.itemIds.contains(tid));
		assertFalse(fabu.itemIds.contains(tid));
		assertTrue(fabu.itemIds.contains(posted.get(0)));

		// Opened again, the list comes from the server: the other post is there, the deleted one not.
		ActivityMyFabu again = open(tabs, R.id.layout_my_pub, ActivityMyFabu.class);
		RegisterLoginTest.waitFor(() -> again.itemIds.contains(posted.get(0)));
		assertTrue(again.itemIds.contains(posted.get(0)));
		assertFalse(again.itemIds.contains(tid));
	}

	@Test
	public void likedPostsAreListedAndOneIsUnliked() throws Exception {
		StartApp.logIn("13900000702", "secret");
		int tid = post("a post to like");
		new TopicApi(RuntimeEnvironment.getApplication()).addPraise(tid);
		MainActivityTab tabs = meTab();
		ActivityMyLike likes = open(tabs, R.id.layout_my_fav, ActivityMyLike.class);
		RegisterLoginTest.waitFor(() -> likes.itemIds.contains(tid));
		assertTrue(likes.itemIds.contains(tid));

		// The delete icon of the row's left topic.
		row(likes.adapter, likes.items, tid).headerView.performClick();
		confirm(R.id.dlg_ok);
		RegisterLoginTest.waitFor(() -> !likes.itemIds.contains(tid));
		assertFalse(likes.itemIds.contains(tid));
	}

	@Test
	public void repliedPostsAreListedAndOneIsDropped() throws Exception {
		StartApp.logIn("13900000704", "secret");
		int tid = post("a post to reply to");
		new ReplyApi(RuntimeEnvironment.getApplication()).addReply(tid, 0, "another's reply", 116.4, 39.9, false);
		StartApp.logIn("13900000703", "secret");
		new ReplyApi(RuntimeEnvironment.getApplication()).addReply(tid, 0, "my reply", 116.4, 39.9, false);
		new ReplyApi(RuntimeEnvironment.getApplication()).addReply(tid, 0, "my second reply", 116.4, 39.9, false);
		MainActivityTab tabs = meTab();
		ActivityMyReply replies = open(tabs, R.id.layout_my_reply, ActivityMyReply.class);
		RegisterLoginTest.waitFor(() -> replies.itemIds.contains(tid));
		assertTrue(replies.itemIds.contains(tid));

		// These rows have no delete icon: a long tap on the topic's card asks.
		row(replies.adapter, replies.items, tid).rootView.performLongClick();
		confirm(R.id.dlg_ok);
		RegisterLoginTest.waitFor(() -> !replies.itemIds.contains(tid));
		assertFalse(replies.itemIds.contains(tid));
		// Only the user's own replies went; the other user's stays.
		ReplyApi topic = new ReplyApi(RuntimeEnvironment.getApplication());
		assertTrue(topic.loadReplies(tid, 0, 0, 20));
		ArrayList<String> left = new ArrayList<String>();
		for (struReplyItem reply : topic.getReplies()) {
			left.add(reply.content);
		}
		assertEquals(Arrays.asList("another's reply"), left);
	}
}
