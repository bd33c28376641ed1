package com.dalmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.AvatarPackage;
import com.dalmelia.api.AvatarSaveRequest;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;

import java.util.ArrayList;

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
 * that user registered and logged in. Without -Ddalmelia.server it starts the stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty("dalmelia.server") == null) {
			StandIn.start();
		}
		String user = System.getProperty("start.user");
		if (user != null) {
			String[] parts = user.split(":", 2);
			logIn(parts[0], parts[1]);
		}
		System.out.println("screen reached: " + run());
	}

	/**
	 * Registers MOBILE with PASSWORD on the stand-in (once), logs in as the login screen does, and
	 * saves the first head the server offers, as the head chooser does on a first start.
	 */
	public static void logIn(String mobile, String password) {
		Application app = RuntimeEnvironment.getApplication();
		UserApi api = new UserApi(app);
		if (api.sendCodeWithKind(mobile, UserApi.kindRegister, password)) {
			api.register(mobile, password, StandIn.lastCode(mobile), mobile);
		}
		new UserApi(app).login(mobile, password, new UserApi(app).getUserNumber());
		ArrayList<AvatarPackage> packages = new ArrayList<AvatarPackage>();
		ArrayList<AvatarItem2> heads = new ArrayList<AvatarItem2>();
		new UserApi(app).fetchAvatarPackages(packages);
		new UserApi(app).fetchAvatars(heads, packages.get(0).packageId, false);
		AvatarSaveRequest request = new AvatarSaveRequest();
		request.headUrl = heads.get(0).imageUrl;
		new ProfileSettings(app).syncProfile(request);
	}

	/** Creates CoverActivity and waits, up to 10 s, for the screen that it starts next. */
	static String run() throws InterruptedException {
		Intent next = next();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Creates CoverActivity and waits, up to 10 s, for the intent of the screen that it starts next. */
	public static Intent next() throws InterruptedException {
		Robolectric.buildActivity(CoverActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
