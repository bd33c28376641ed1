package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.specialdetail.ActivitySpecialDetailNew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J9: the search screens send the keyword (of the launching intent, or typed) to the server and
 * list the topics and users that come back; a found official topic comes as its special row (J26).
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
		int tid = new TopicApi(app).postTopic("rainbow umbrella day", "", 39.9, 116.4, "Park", cell);
		assertTrue(tid > 0);
		assertTrue(new UserApi(app).sign("umbrellafan"));
		StartApp.logIn("13900000902", "secret");

		Intent intent = new Intent(app, MatchActivity.class).putExtra("keyword", "umbrella");
		MatchActivity search = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
		RegisterLoginTest.waitFor(() -> lists(search.items, "rainbow umbrella day"));
		assertTrue(lists(search.items, "rainbow umbrella day"));
		// A like on a listed topic raises its row's like count once.
		search.markItemRead(tid, 0);
		search.markItemRead(tid, 0);
		assertEquals(1, search.items.stream().filter(item -> item.id == tid).findFirst().get().replyCount);

		MatchActivityNew typed = Robolectric.buildActivity(MatchActivityNew.class).setup().get();
		typed.searchEdit.setText("rainbow");
		typed.findViewById(R.id.tv_search).performClick();
		RegisterLoginTest.waitFor(() -> lists(typed.items, "rainbow umbrella day"));
		assertTrue(lists(typed.items, "rainbow umbrella day"));

		// A user found by the typed search shows as a user row (kind 16).
		typed.searchEdit.setText("umbrellafan");
		typed.findViewById(R.id.tv_search).performClick();
		RegisterLoginTest.waitFor(() -> showsUserRow(typed));
		assertTrue(showsUserRow(typed));
		int user = 0;
		while (typed.adapter.getItemViewType(user) != 16) {
			user++;
		}
		View userRow = typed.adapter.getView(user, null, typed.listView);
		assertEquals("umbrellafan", ((TextView) userRow.findViewById(R.id.text_nickname)).getText().toString());
	}

	@Test
	public void anOfficialTopicIsListedAsItsSpecialRow() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000903", "secret");
		TopicApi topics = new TopicApi(app);
		int official = topics.postTopic("lantern festival official", "", 39.9, 116.4, "Park", null);
		assertTrue(topics.postTopic("my lantern", "", 39.9, 116.4, "Park", null, official, 0) > 0);

		Intent intent = new Intent(app, MatchActivity.class).putExtra("keyword", "lantern");
		MatchActivity search = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
		RegisterLoginTest.waitFor(() -> showTypeOf(search.items, official) != 0);
		assertEquals(1001, showTypeOf(search.items, official));
		// a tap on it opens the official topic's page
		int row = 0;
		while (search.items.get(row).id != official && search.items.get(row).secondId != official) {
			row++;
		}
		search.adapter.openItem(row, search.items.get(row).id == official);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(ActivitySpecialDetailNew.class.getName(), opened.getComponent().getClassName());
	}

	/** The show type of topic tid in the list's rows (two topics a row), 0 where it is not listed. */
	static int showTypeOf(java.util.List<HomeItem> items, int tid) {
		for (HomeItem item : items) {
			if (item.id == tid || item.secondId == tid) {
				return item.id == tid ? item.showType : item.secondShowType;
			}
		}
		return 0;
	}

	static boolean showsUserRow(MatchActivityNew search) {
		for (int i = 0; i < search.adapter.getCount(); i++) {
			if (search.adapter.getItemViewType(i) == 16) {
				return true;
			}
		}
		return false;
	}
}
