package com.dalmelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The app's own UserApi against the server stand-in: a code is sent, the account registered, a
 * wrong password refused with the server's errno and errmsg, the right one let in with a new token.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	@Test
	public void registerThenLoginWithWrongAndRightPassword() {
		Context context = RuntimeEnvironment.getApplication();
		UserApi user = new UserApi(context);
		assertTrue(user.sendCodeWithKind("13800000001", UserApi.kindRegister, "secret"));
		assertTrue(user.register("13800000001", "secret", StandIn.lastCode("13800000001"), "13800000001"));
		String registered = user.getToken();

		UserApi refused = new UserApi(context);
		assertFalse(refused.login("13800000001", "wrong", "13800000001"));
		assertEquals(1101, refused.getErrorCode());
		assertEquals("密码错误", refused.getErrorMessage());

		UserApi again = new UserApi(context);
		assertTrue(again.login("13800000001", "secret", "13800000001"));
		assertFalse(registered.equals(again.getToken())); // the session of this login
	}
}
