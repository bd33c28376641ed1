package com.dalmelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;

import standin.StandIn;

/**
 * J8 and the cover of J1: the upgrade check (TaskRunner, UpdateCheckTask, UpgradeChecker) and the
 * cover download (CoverApi, CoverDownloadTask) against the server stand-in; J1's start offers the
 * upgrade that the operator flags to pop up, or forces it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	private Activity activity;

	@Before
	public void setUp() {
		StandIn.start();
		TaskRunner.paused = false;
		TaskRunner.running = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until a dialog is shown (the tasks work on background threads). */
	private Dialog awaitDialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
			Thread.sleep(25);
		}
		return null;
	}

	@Test
	public void sameVersionSaysLatest() throws Exception {
		new TaskRunner(activity).start(false);
		Dialog dialog = awaitDialog();
		assertNotNull(dialog);
		assertNotNull(dialog.findViewById(R.id.btn_right));
		assertEquals(null, dialog.findViewById(R.id.btn_left));
	}

	@Test
	public void newerVersionIsOffered() throws Exception {
		// an installed build older than the server's
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
		new TaskRunner(activity).start(false);
		Dialog dialog = awaitDialog();
		assertNotNull(dialog);
		assertNotNull(dialog.findViewById(R.id.btn_left));
		assertTrue(TaskRunner.paused);
	}

	/**
	 * Starts the app for a logged-in user whose build is older than the server's, the offer flagged
	 * to pop up (and forced or not), and gives the dialog that the main tabs' quiet check shows.
	 */
	private Dialog offerAtTheStart(String forced) throws Exception {
		System.setProperty("standin.popup", "Y");
		System.setProperty("standin.forced", forced);
		System.setProperty("standin.message", "a newer build");
		try {
			StartApp.logIn("13900002201", "secret");
			shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
			assertEquals(MainActivityTab.class.getName(), StartApp.run());
			Robolectric.buildActivity(MainActivityTab.class).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return awaitDialog();
		} finally {
			System.clearProperty("standin.popup");
			System.clearProperty("standin.forced");
			System.clearProperty("standin.message");
		}
	}

	@Test
	public void theStartOffersAnUpgradeFlaggedToPopUp() throws Exception {
		Dialog dialog = offerAtTheStart("N");
		assertNotNull(dialog);
		assertNotNull(dialog.findViewById(R.id.btn_left));
		assertEquals("a newer build", ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());
	}

	@Test
	public void theStartForcesAForcedUpgrade() throws Exception {
		Dialog dialog = offerAtTheStart("Y");
		assertNotNull(dialog);
		assertNull(dialog.findViewById(R.id.btn_left));
		assertNotNull(dialog.findViewById(R.id.btn_right));
	}

	@Test
	public void downloadNotSignedLikeTheAppIsNotInstalled() throws Exception {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
		String url = new CoverApi(activity).loadCoverInfo().getUrl();
		File apk = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
		System.setProperty("standin.apkurl", url);
		try {
			new TaskRunner(activity).start(false);
			awaitDialog().findViewById(R.id.btn_right).performClick();
			// the download ends in the background, then its check drops the file
			RegisterLoginTest.waitFor(() -> !TaskRunner.running && !apk.exists());
		} finally {
			System.clearProperty("standin.apkurl");
		}
		assertFalse(TaskRunner.running);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(apk.exists());
	}

	@Test
	public void coverIsStoredForCoverActivity() throws Exception {
		CoverApi cover = new CoverApi(activity);
		File file = new File(cover.getCoverPath());
		file.delete();
		cover.downloadCover();
		for (int i = 0; i < 200 && cover.getSavedMd5().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(file.length() > 0);
		assertEquals(cover.loadCoverInfo().getMd5(), cover.getSavedMd5());
	}
}
