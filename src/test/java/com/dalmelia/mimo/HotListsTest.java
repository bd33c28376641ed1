/*
 * Seeds two posts as the logged-in user and likes only the second, then opens the hot list through
 * the main tabs' discover tab. It waits for the list's ids to load and checks the liked post comes
 * first.
 */
package com.dalmelia.mimo;

import static org.junit.Assert.assertEquals;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.TopicApi;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J23: the hot list, opened from the start's discover tab, lists first the post that the server
 * counts most likes for.
 */
@RunWith(RobolectricTestRunner.class)
public class HotListsTest {

	@Test
	public void mostLikedPostLeadsTheHotList() throws Exception {
		StandIn.start();
		StartApp.logIn("13900002302", "secret");
		TopicApi topics = new TopicApi(RuntimeEnvironment.getApplication());
		topics.postTopic("a quiet post", "", 39.9, 116.4, "Sunny Park", new JSONObject().put("font", ""));
		// postTopic returns the new topic's id, kept to compare with the list's head. The quiet
		// post, made first, gets no like.
		int liked = topics.postTopic("a liked post", "", 39.9, 116.4, "Sunny Park", new JSONObject().put("font", ""));
		topics.addPraise(liked);

		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		HotDalmeliaActivity hot = MyPostsTest.open(tabs, R.id.layout_hot, HotDalmeliaActivity.class);
		// The list fills asynchronously, and get(0) would fail on an empty list.
		RegisterLoginTest.waitFor(() -> !hot.itemIds.isEmpty());
		// Boxing picks the assertEquals(Object, Object) overload, matching the list's Integer
		// entry.
		assertEquals(Integer.valueOf(liked), hot.itemIds.get(0));
	}
}
