package com.dalmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.AvatarPackage;
import com.dalmelia.api.AvatarSaveRequest;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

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
	 * Registers MOBILE with PASSWORD on the stand-in (once), the phone encrypted as the register
	 * screen sends it, logs in as the login screen does, and saves the first head the server offers
	 * as the head chooser does on a first start (SetAvatarTask).
	 */
	public static void logIn(String mobile, String password) {
		Application app = RuntimeEnvironment.getApplication();
		UserApi api = new UserApi(app);
		String encrypted = CommonUtils.desEncrypt(mobile, "YOUR_KEY");
		if (api.sendCodeWithKind(encrypted, UserApi.kindRegister, password)) {
			api.register(mobile, password, StandIn.lastCode(encrypted), encrypted);
		}
		new UserApi(app).login(mobile, password, encrypted);
		ArrayList<AvatarPackage> packages = new ArrayList<AvatarPackage>();
		ArrayList<AvatarItem2> heads = new ArrayList<AvatarItem2>();
		new UserApi(app).fetchAvatarPackages(packages);
		new UserApi(app).fetchAvatars(heads, packages.get(0).packageId, false);
		AvatarSaveRequest request = new AvatarSaveRequest();
		request.headUrl = heads.get(0).imageUrl;
		request.avatar = new JSONObject(Map.of("avatarid", heads.get(0).id, "packageid", heads.get(0).packageId)).toString();
		new ProfileSettings(app).syncProfile(request);
	}

	/**
	 * Creates CoverActivity and waits, up to 10 s, for the screen that it starts next. The host
	 * lists the app's task with the screen on top, as a phone does.
	 */
	public static String run() throws InterruptedException {
		Intent next = next();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Creates CoverActivity and waits, up to 10 s, for the intent of the screen that it starts next. */
	public static Intent next() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		onTop(new ComponentName(app, CoverActivity.class));
		Robolectric.buildActivity(CoverActivity.class).setup();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				onTop(next.getComponent());
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** The first view under VIEW, itself included, that MATCH accepts; null if none does. */
	public static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * What a phone always has: the app's running task with SCREEN on top, and 16 GB of storage of
	 * which 8 GB are free, on the external and the internal storage.
	 */
	static void onTop(ComponentName screen) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = screen;
		task.topActivity = screen;
		task.numActivities = 1;
		task.numRunning = 1;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		for (File storage : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory() }) {
			ShadowStatFs.registerStats(storage, 4194304, 2097152, 2097152);
		}
	}
}
