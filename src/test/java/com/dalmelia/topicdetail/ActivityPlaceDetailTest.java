package com.dalmelia.topicdetail;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dalmelia.api.TopicApi;
import com.dalmelia.itemcopy.HomeItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J10: the place page of a topic lists the other topics posted at the same place.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlaceDetailTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	/**
	 * A topic counts as listed when it matches either a row's id or its secondId, so either slot
	 * of a row is enough.
	 */
	private static boolean lists(ActivityPlaceDetail activity, int tid) {
		for (HomeItem item : activity.items) {
			if (item.id == tid || item.secondId == tid) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void placeListsTheTopicsPostedThere() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityReplyInfoTest.register(context, "13900000701");
		TopicApi topics = new TopicApi(context);
		int first = topics.postTopic("at the lake", "", 39.9, 116.4, "West Lake", null);
		int second = topics.postTopic("also at the lake", "", 39.9, 116.4, "West Lake", null);

		Intent intent = new Intent(context, ActivityPlaceDetail.class).putExtra("Tid", first);
		ActivityPlaceDetail activity = Robolectric.buildActivity(ActivityPlaceDetail.class, intent).setup().get();
		// The page fills its items in the background, and settle gives up quietly after about 5 s,
		// so the assert after it is what fails the test.
		ActivityReplyInfoTest.settle(() -> lists(activity, second));
		assertTrue(lists(activity, second));
	}
}
