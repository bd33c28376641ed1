package com.dalmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalmelia.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * Starts the app as a phone would: Robolectric creates MyApplication and CoverActivity from the
 * manifest, the cover runs its launch task against the server stand-in, and the screen it opens is
 * printed. Run it with `mvn -q test -Dtest=StartApp`; add -Dstart.user=MOBILE:PASSWORD to start with
 * that user registered and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.start();
		String user = System.getProperty("start.user");
		if (user != null) {
			String[] parts = user.split(":", 2);
			logIn(parts[0], parts[1]);
		}
		System.out.println("screen reached: " + run());
	}

	/** Registers MOBILE with PASSWORD on the stand-in (once) and logs in, as the app's login screen does. */
	static void logIn(String mobile, String password) {
		Application app = RuntimeEnvironment.getApplication();
		UserApi api = new UserApi(app);
		if (api.sendCodeWithKind(mobile, UserApi.kindRegister, password)) {
			api.register(mobile, password, StandIn.lastCode(mobile), mobile);
		}
		new UserApi(app).login(mobile, password, new UserApi(app).getUserNumber());
	}

	/** Creates CoverActivity and waits, up to 10 s, for the screen that it starts next. */
	static String run() throws InterruptedException {
		Robolectric.buildActivity(CoverActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next.getComponent().getClassName();
			}
			Thread.sleep(50);
		}
		return null;
	}
}
