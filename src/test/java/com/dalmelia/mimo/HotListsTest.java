package com.dalmelia.mimo;

import static org.junit.Assert.assertEquals;

import com.dalmelia.api.TopicApi;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.login.RegisterLoginTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J23: HotDalmeliaActivity and HotWeekActivity list first the post that the server counts most
 * likes for.
 */
@RunWith(RobolectricTestRunner.class)
public class HotListsTest {

	@Test
	public void mostLikedPostLeadsBothHotLists() throws Exception {
		StandIn.start();
		RegisterLoginTest.logIn("13900002302", "secret");
		TopicApi topics = new TopicApi(RuntimeEnvironment.getApplication());
		topics.postTopic("a quiet post", "", 39.9, 116.4, "Sunny Park", new JSONObject().put("font", ""));
		int liked = topics.postTopic("a liked post", "", 39.9, 116.4, "Sunny Park", new JSONObject().put("font", ""));
		topics.addPraise(liked);

		HotDalmeliaActivity hot = Robolectric.buildActivity(HotDalmeliaActivity.class).setup().get();
		RegisterLoginTest.waitFor(() -> !hot.itemIds.isEmpty());
		assertEquals(Integer.valueOf(liked), hot.itemIds.get(0));

		HotWeekActivity week = Robolectric.buildActivity(HotWeekActivity.class).setup().get();
		RegisterLoginTest.waitFor(() -> !week.itemIds.isEmpty());
		assertEquals(Integer.valueOf(liked), week.itemIds.get(0));
		// A like count sent back for a listed post replaces the one its row shows.
		week.updateItemCount(liked, 7, 2);
		HomeItem row = week.items.stream().filter(item -> item.id == liked).findFirst().get();
		assertEquals(7, row.replyCount);
	}
}
