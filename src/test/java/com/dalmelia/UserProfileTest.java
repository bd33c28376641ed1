package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.login.RegisterLoginTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J11: another user's page shows that user's topics from the server, and adds the user as a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	@Test
	public void showsTheUsersTopics() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900001101", "secret");
		String other = new UserApi(app).getUserNumber();
		JSONObject cell = new JSONObject().put("font", "");
		assertTrue(new TopicApi(app).postTopic("my first little post", "", 39.9, 116.4, "Home", cell) > 0);
		StartApp.logIn("13900001102", "secret");

		Intent intent = new Intent(app, UserActivity.class).putExtra("number", other);
		UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
		RegisterLoginTest.waitFor(() -> SearchTest.lists(page.items, "my first little post"));
		assertTrue(SearchTest.lists(page.items, "my first little post"));
		// The profile row on top shows the user's number.
		View profile = page.adapter.getView(0, null, page.listView);
		assertTrue((((TextView) profile.findViewById(R.id.tv_First)).getText() + " "
				+ ((TextView) profile.findViewById(R.id.tv_Second)).getText()).contains(other));
	}

	@Test
	public void addsTheUserAsFriendFromItsRow() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900001103", "secret");
		String other = new UserApi(app).getUserNumber();
		StartApp.logIn("13900001104", "secret");

		Intent intent = new Intent(app, UserActivity.class).putExtra("number", other);
		UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
		RegisterLoginTest.waitFor(() -> page.friendState == 0 && page.items.size() > 1);
		page.leftAddFriendLayout.performClick();
		RegisterLoginTest.waitFor(() -> page.addFriendItem.showType == 3);
		assertEquals(3, page.addFriendItem.showType);
	}
}
