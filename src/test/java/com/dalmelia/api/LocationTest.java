/*
 * Checks that LocationService, given a simulated GPS fix, leaves LocationClient holding the fix's
 * coordinates and the name of a place near it. A topic is first posted at the same coordinates
 * under a place name, so the server has a nearby place to return. The test then polls the
 * "location" preferences until their "places" entry is filled, and only then reads the client.
 */
package com.dalmelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalmelia.api.location.LocationClient;
import com.dalmelia.api.location.LocationService;

import standin.StandIn;

/**
 * J10: LocationService starts the location client, the provider's fix is stored, and the places
 * near it are fetched from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Test
	public void serviceStoresFixAndNearbyPlaces() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(new UserApi(app).fastLogin());
		JSONObject cell = new JSONObject().put("font", "");
		// The place name posted here is the value getLocation is expected to return below.
		assertTrue(new TopicApi(app).postTopic("hello", "", 39.9, 116.4, "Chang'an Avenue", cell) > 0);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);

		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		LocationClient client = LocationClient.getInstance(app);
		// The loop runs at most 200 rounds of 25 ms, about five seconds; each round idles the main
		// looper so posted callbacks run.
		for (int i = 0; i < 200 && app.getSharedPreferences("location", 0).getString("places", "").isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(116.4, client.getLongitude(), 1e-6);
		assertEquals(39.9, client.getLatitude(), 1e-6);
		assertEquals("Chang'an Avenue", client.getLocation());
	}
}
