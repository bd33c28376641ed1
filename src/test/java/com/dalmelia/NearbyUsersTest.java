package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalmelia.api.NearbyApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ListItemInfo;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.user.UserActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J10: the nearby list, opened from the start's discover tab, shows the users near the location the app has and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyUsersTest {

	static boolean lists(java.util.List<ListItemInfo> items, String uid) {
		for (ListItemInfo item : items) {
			if (uid.equals(item.iconUrl)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void listsUserNearTheAppsLocation() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900001001", "secret");
		String neighbour = new UserApi(app).getUserNumber();
		Activity screen = Robolectric.buildActivity(Activity.class).get();
		assertTrue(new NearbyApi(screen).loadNearbyUsers(116.401, 39.901, 0));
		StartApp.logIn("13900001002", "secret");
		SharedPreferences location = app.getSharedPreferences("location", 0);
		location.edit().putString("longitude", "116.4").putString("latitude", "39.9").commit();

		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		ActivityNearbyUserList list = MyPostsTest.open(tabs, R.id.layout_nearby, ActivityNearbyUserList.class);
		RegisterLoginTest.waitFor(() -> lists(list.items, neighbour));
		assertTrue(lists(list.items, neighbour));
		int position = 1;
		while (!neighbour.equals(list.items.get(position - 1).iconUrl)) {
			position++;
		}
		list.openUser(position);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(UserActivityNew.class.getName(), opened.getComponent().getClassName());
		assertEquals(neighbour, opened.getStringExtra("number"));
	}
}
