package com.dalmelia;

import static org.junit.Assert.assertEquals;

import com.dalmelia.api.UserApi;
import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.main.MainActivityTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The start: the cover opens the guide for nobody and the main tabs for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

	@Before
	public void server() {
		StandIn.start();
	}

	@Test
	public void opensGuideWhenNobodyIsLoggedIn() throws Exception {
		new UserApi(RuntimeEnvironment.getApplication()).clearLogin();
		assertEquals(NewGuideActivity.class.getName(), StartApp.run());
	}

	@Test
	public void opensMainTabsForLoggedInUser() throws Exception {
		StartApp.logIn("13900000009", "secret");
		assertEquals(MainActivityTab.class.getName(), StartApp.run());
	}
}
