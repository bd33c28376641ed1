package com.dalmelia;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dalmelia.api.TopicApi;
import com.dalmelia.itemcopy.HomeItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J9: the search screens send the keyword (of the launching intent, or typed) to the server and
 * list the topics that come back.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static boolean lists(java.util.List<HomeItem> items, String text) {
		for (HomeItem item : items) {
			// A topic row keeps the topic's content in token (and secondToken for its second half).
			if ((item.token != null && item.token.contains(text))
					|| (item.secondToken != null && item.secondToken.contains(text))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void keywordOfIntentListsMatchingTopics() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000901", "secret");
		JSONObject cell = new JSONObject().put("font", "");
		assertTrue(new TopicApi(app).postTopic("rainbow umbrella day", "", 39.9, 116.4, "Park", cell) > 0);
		StartApp.logIn("13900000902", "secret");

		Intent intent = new Intent(app, MatchActivity.class).putExtra("keyword", "umbrella");
		MatchActivity search = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
		SettingsTest.waitFor(() -> lists(search.items, "rainbow umbrella day"));
		assertTrue(lists(search.items, "rainbow umbrella day"));

		MatchActivityNew typed = Robolectric.buildActivity(MatchActivityNew.class).setup().get();
		typed.searchEdit.setText("rainbow");
		typed.findViewById(R.id.tv_search).performClick();
		SettingsTest.waitFor(() -> lists(typed.items, "rainbow umbrella day"));
		assertTrue(lists(typed.items, "rainbow umbrella day"));
	}
}
