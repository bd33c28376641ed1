package com.dalmelia.myweimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.dalmelia.R;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.login.RegisterLoginTest;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J7: the user's own posts are listed from the server and one is deleted through the confirm
 * popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

	@Before
	public void logIn() {
		StandIn.start();
		RegisterLoginTest.logIn("13900000701", "secret");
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
		int tid = posted.get(0);
		// Opened as the me tab opens it; it loads the first page itself, the rest at the list's end.
		ActivityMyFabu fabu = Robolectric.buildActivity(ActivityMyFabu.class).setup().get();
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

		// 2 is the list the own posts are shown in, as the list adapter passes it.
		fabu.deleteMyFabu(tid, 2);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.dlg_ok).performClick();
		RegisterLoginTest.waitFor(() -> !fabu.itemIds.contains(tid));
		assertFalse(fabu.itemIds.contains(tid));
	}

	@Test
	public void likedPostsAreListed() throws Exception {
		RegisterLoginTest.logIn("13900000702", "secret");
		int tid = post("a post to like");
		new TopicApi(RuntimeEnvironment.getApplication()).addPraise(tid);
		ActivityMyLike likes = Robolectric.buildActivity(ActivityMyLike.class).setup().get();
		RegisterLoginTest.waitFor(() -> likes.itemIds.contains(tid));
		assertTrue(likes.itemIds.contains(tid));
	}

	@Test
	public void repliedPostsAreListed() throws Exception {
		RegisterLoginTest.logIn("13900000703", "secret");
		int tid = post("a post to reply to");
		new ReplyApi(RuntimeEnvironment.getApplication()).addReply(tid, 0, "my reply", 116.4, 39.9, false);
		ActivityMyReply replies = Robolectric.buildActivity(ActivityMyReply.class).setup().get();
		RegisterLoginTest.waitFor(() -> replies.itemIds.contains(tid));
		assertTrue(replies.itemIds.contains(tid));
	}
}
