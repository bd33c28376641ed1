package com.dalmelia.myweimi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.dalmelia.R;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.login.RegisterLoginTest;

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

	/** Posts a topic the way the create screen's publisher does. */
	static int post(Activity activity, String text) {
		return new TopicApi(activity) {
			int send() {
				return postTopicRequest(text, "search", null, 0, 0, "", null, 0);
			}
		}.send();
	}

	@Test
	public void myPostsAreListedAndOneIsDeleted() throws Exception {
		ActivityMyFabu fabu = Robolectric.buildActivity(ActivityMyFabu.class).setup().get();
		int tid = post(fabu, "my first post");
		assertTrue(tid > 0);
		fabu.onItemClicked(0);
		RegisterLoginTest.waitFor(() -> fabu.itemIds.contains(tid));
		assertTrue(fabu.itemIds.contains(tid));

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
		ActivityMyLike likes = Robolectric.buildActivity(ActivityMyLike.class).setup().get();
		int tid = post(likes, "a post to like");
		new TopicApi(likes).addPraise(tid);
		likes.onItemClicked(0);
		RegisterLoginTest.waitFor(() -> likes.itemIds.contains(tid));
		assertTrue(likes.itemIds.contains(tid));
	}

	@Test
	public void repliedPostsAreListed() throws Exception {
		RegisterLoginTest.logIn("13900000703", "secret");
		ActivityMyReply replies = Robolectric.buildActivity(ActivityMyReply.class).setup().get();
		int tid = post(replies, "a post to reply to");
		new ReplyApi(replies).addReply(tid, 0, "my reply", 116.4, 39.9, false);
		replies.onItemClicked(0);
		RegisterLoginTest.waitFor(() -> replies.itemIds.contains(tid));
		assertTrue(replies.itemIds.contains(tid));
	}
}
