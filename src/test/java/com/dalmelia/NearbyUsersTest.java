/*
 * Checks that the nearby list shows a user who reported a position near the phone's fix, and that
 * tapping the row opens that user's page. One user sends its position through NearbyApi. A second
 * user then logs in, and a GPS fix is simulated. The LocationService that the discover tab starts
 * is run by hand until it stores the fix in the location preferences, and only then is the list
 * opened. Rows are matched to the first user by comparing its number with each item's iconUrl.
 */
package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.dalmelia.api.NearbyApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.location.LocationService;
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

	/**
	 * True when any row's iconUrl equals uid, false for an empty list; the test relies on rows
	 * keeping the user number in iconUrl.
	 */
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
		// This user's position (116.401, 39.901) lies about 0.001° from the fix set below, so the
		// later list is expected to include it.
		assertTrue(new NearbyApi(screen).loadNearbyUsers(116.401, 39.901, 0));
		StartApp.logIn("13900001002", "secret");
		// the phone's fix, which the LocationService that the main tabs start reads
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		Intent start = shadowOf(app).getNextStartedService();
		while (!LocationService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(app).getNextStartedService();
		}
		// Robolectric does not run a started service by itself, so the service is built from its
		// captured intent and its start command is run here.
		Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
		SharedPreferences location = app.getSharedPreferences("location", 0);
		// The list must open only after the fix is stored, or it would read no location; the check
		// waits for the stored latitude to begin with 39.9.
		RegisterLoginTest.waitFor(() -> location.getString("latitude", "").startsWith("39.9"));
		assertEquals("116.4", location.getString("longitude", ""));
		ActivityNearbyUserList list = MyPostsTest.open(tabs, R.id.layout_nearby, ActivityNearbyUserList.class);
		RegisterLoginTest.waitFor(() -> lists(list.items, neighbour));
		assertTrue(lists(list.items, neighbour));
		// openUser takes a 1-based position, so the loop counts from 1; for example, a neighbour
		// at items index 0 gives position 1.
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
