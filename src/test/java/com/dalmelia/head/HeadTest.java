package com.dalmelia.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/**
 * J5: at the start of a user without a head, the head chooser offers the server's heads and saves the shown one; the
 * head page lists the avatar packages of the server and saves another head.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadTest {

	private Application app;

	@Before
	public void logIn() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		RegisterLoginTest.logIn("13900000501", "secret");
	}

	/**
	 * The head chooser that the start opens for a user without a head, its start button tapped once
	 * the head it shows is there.
	 */
	public static ChooseHeadActivity choose() throws Exception {
		assertEquals(ChooseHeadActivity.class.getName(), StartApp.run());
		return choose(Robolectric.buildActivity(ChooseHeadActivity.class));
	}

	/** The head chooser that CONTROLLER builds, its start button tapped once its head is there. */
	public static ChooseHeadActivity choose(ActivityController<ChooseHeadActivity> controller) throws Exception {
		ChooseHeadActivity choose = controller.setup().get();
		choose.onWindowFocusChanged(true);
		RegisterLoginTest.waitFor(() -> choose.heads != null && choose.heads.size() > 0
				&& choose.headFileExists(choose.heads.get(choose.currentIndex).imageUrl));
		choose.findViewById(R.id.btn).performClick();
		return choose;
	}

	@Test
	public void chosenHeadIsSavedAndTheHeadPageListsThePackages() throws Exception {
		ChooseHeadActivity choose = choose();
		String chosen = choose.heads.get(choose.currentIndex).imageUrl;
		Intent main = shadowOf(choose).getNextStartedActivity();
		assertEquals(MainActivityTab.class.getName(), main.getComponent().getClassName());
		RegisterLoginTest.waitFor(() -> chosen.equals(new ProfileSettings(app).getHeadUrl()));
		assertEquals(chosen, new ProfileSettings(app).getHeadUrl());

		MainActivityTab tabs = Robolectric.buildActivity(MainActivityTab.class, main).setup().get();
		MyPostsTest.show(tabs, R.id.layout_me);
		ModifyHeadActivity modify = MyPostsTest.open(tabs, R.id.layout_header, ModifyHeadActivity.class);
		RegisterLoginTest.waitFor(() -> modify.mode == 3);
		assertEquals(3, modify.mode);
		assertTrue(modify.pageViews.size() > 0);

		// A head other than the chosen one is picked (the first tap fetches it) and saved.
		AvatarItemView other = null;
		for (AvatarItemView v : modify.gridPages.get(0).items) {
			other = chosen.equals(v.avatar.imageUrl) ? other : v;
		}
		String picked = other.avatar.imageUrl;
		File cached = new File(CommonUtils.getCacheDir() + CommonUtils.getFileName(picked));
		other.avatarImage.performClick();
		RegisterLoginTest.waitFor(cached::exists);
		other.avatarImage.performClick();
		modify.findViewById(R.id.btn_save).performClick();
		RegisterLoginTest.waitFor(() -> picked.equals(new ProfileSettings(app).getHeadUrl()));
		assertEquals(picked, new ProfileSettings(app).getHeadUrl());
	}
}
