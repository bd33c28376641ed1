package com.dalmelia.miliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalmelia.api.SocialApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.login.RegisterLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J21: the secret-chat screen's friend page shows the friends the server lists for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class MiLiaoTest {

	@Test
	public void friendPageShowsTheServersFriends() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		RegisterLoginTest.logIn("13900002111", "secret");
		String friend = new UserApi(app).getUserNumber();
		RegisterLoginTest.logIn("13900002112", "secret");
		String me = new UserApi(app).getUserNumber();
		assertTrue(new SocialApi(app).applyFriend(Integer.parseInt(friend)));
		RegisterLoginTest.logIn("13900002111", "secret");
		assertTrue(new SocialApi(app).confirmFriend(Integer.parseInt(me), "1"));
		RegisterLoginTest.logIn("13900002112", "secret");

		MyMiLiaoActivity miliao = Robolectric.buildActivity(MyMiLiaoActivity.class).setup().get();
		RegisterLoginTest.waitFor(() -> miliao.friendsItems.size() > 0);
		assertEquals(1, miliao.friendsItems.size());
		assertEquals(friend, miliao.friendsItems.get(0).userId);
	}
}
