package com.dalmelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The rules every api call rests on: the settings point the hosts and the message connection at the
 * stand-in, and a request the server refuses raises the server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

	@Test
	public void settingsPointEveryHostAtTheStandIn() {
		StandIn.start();
		String server = System.getProperty("dalmelia.server");
		for (String host : new String[] { ServerClient.apiHost, ServerClient.passportHost, ServerClient.messageHost,
				ServerClient.topicHost, ServerClient.staticHost, ServerClient.uploadStaticHost,
				ServerClient.uploadImageHost, ServerClient.replyHost, ServerClient.newsfeedHost }) {
			assertEquals(server, host);
		}
		assertEquals(System.getProperty("dalmelia.message"), ConnectionConfig.host + ":" + ConnectionConfig.port);
	}

	@Test
	public void refusedRequestRaisesTheServersError() {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		new UserApi(app).clearLogin();
		try {
			new PlacesApi(app).getPlaces(116.4, 39.9);
			fail();
		} catch (ApiException e) {
			assertEquals(1104, e.getCode());
		}
	}
}
