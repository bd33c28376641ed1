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
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.homepagelistview.ListItemViewHolder;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.specialdetail.ActivitySpecialDetailNew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J9: the search screen, opened from the discover tab, sends the typed keyword to the server and
 * lists the topics and users that come back; a found official topic comes as its special row (J26).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	public static boolean lists(java.util.List<HomeItem> items, String text) {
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
	public void typedKeywordListsMatchingTopicsAndUsers() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000901", "secret");
		JSONObject cell = new JSONObject().put("font", "");
		int tid = new TopicApi(app).postTopic("rainbow umbrella day", "", 39.9, 116.4, "Park", cell);
		assertTrue(tid > 0);
		assertTrue(new UserApi(app).setNickname("umbrellafan"));
		StartApp.logIn("13900000902", "secret");

		MatchActivityNew typed = search();
		find(typed, "rainbow");
		RegisterLoginTest.waitFor(() -> lists(typed.items, "rainbow umbrella day"));
		assertTrue(lists(typed.items, "rainbow umbrella day"));
		// A like on a listed topic raises its row's like count once.
		typed.incrementItemCount(tid, 10010);
		typed.incrementItemCount(tid, 10010);
		assertEquals(1, typed.items.stream().filter(item -> item.id == tid).findFirst().get().replyCount);

		// A user found by the typed search shows as a user row (kind 16).
		View userRow = userRow(typed, "umbrellafan");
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

		MatchActivityNew search = search();
		find(search, "lantern");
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

	/** The search screen as a user opens it: from the start, the discover tab's search entry. */
	public static MatchActivityNew search() throws Exception {
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		return MyPostsTest.open(tabs, R.id.layout_search, MatchActivityNew.class);
	}

	/** Types WORD in the search box and taps search. */
	static void find(MatchActivityNew search, String word) {
		search.searchEdit.setText(word);
		search.findViewById(R.id.tv_search).performClick();
	}

	/** Searches WORD and returns the view of the first user row (kind 16) that comes back. */
	public static View userRow(MatchActivityNew search, String word) throws Exception {
		find(search, word);
		RegisterLoginTest.waitFor(() -> search.items.stream().anyMatch(item -> item.category == 16));
		int user = 0;
		while (search.adapter.getItemViewType(user) != 16) {
			user++;
		}
		return search.adapter.getView(user, null, search.listView);
	}

	/** The chat that the chat button of the user row of NUMBER opens. */
	public static ChatActivity chat(MatchActivityNew search, String number) throws Exception {
		((ListItemViewHolder) userRow(search, number).getTag()).countView.performClick();
		return Robolectric.buildActivity(ChatActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
	}
}
