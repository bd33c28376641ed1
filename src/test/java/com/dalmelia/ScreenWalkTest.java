package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dalmelia.api.UserApi;
import com.dalmelia.login.ActivityLogin;
import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.ChatFragmentNew;
import com.dalmelia.main.DiscoverFragment;
import com.dalmelia.main.HomeFragment;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.main.MeFragment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp, walked by touch: the
 * guide, the login screen, and each of the main tabs. It fails on a control that is 0 px, off the
 * screen, or not reached by a touch; each screen is drawn into target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

	private static int shots;

	@Test
	public void theGuideTheLoginAndTheMainTabsAreUsableByTouch() throws Exception {
		StandIn.start();
		StartApp.logIn("13900004501", CommonUtils.md5("secret1"));
		String number = new UserApi(RuntimeEnvironment.getApplication()).getUserNumber();
		new UserApi(RuntimeEnvironment.getApplication()).clearLogin();

		NewGuideActivity guide = usable(Robolectric.buildActivity(NewGuideActivity.class, StartApp.next()).setup().get());
		Screens.touch(guide.findViewById(R.id.btn2));
		ActivityLogin login = usable(Robolectric.buildActivity(ActivityLogin.class, shadowOf(guide).getNextStartedActivity()).setup().get());
		type(login.findViewById(R.id.user), number);
		type(login.findViewById(R.id.pass), "secret1");
		Screens.touch(login.findViewById(R.id.btn_login));
		RegisterLoginTest.waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivityTab.class.getName(), next.getComponent().getClassName());

		StartApp.onTop(next.getComponent());
		MainActivityTab tabs = Robolectric.buildActivity(MainActivityTab.class, next).setup().get();
		if (tabs.findViewById(R.id.layout_guid_create).isShown()) {
			Screens.touch(tabs.findViewById(R.id.btn_create_guid));
		}
		int[] words = { R.id.tv_chat, R.id.tv_discover, R.id.tv_me, R.id.tv_home };
		Class<?>[] shown = { ChatFragmentNew.class, DiscoverFragment.class, MeFragment.class, HomeFragment.class };
		for (int i = 0; i < words.length; i++) {
			Screens.touch(tabs.findViewById(words[i]));
			RegisterLoginTest.waitFor(() -> false);
			assertEquals(shown[i], shown(tabs));
			usable(tabs);
		}
	}

	/**
	 * SCREEN, after drawing it into target/screens (with its views' places and sizes) and failing if
	 * it shows a control that is 0 px or off the screen.
	 */
	private static <T extends Activity> T usable(T screen) throws IOException {
		Screens.shot(screen.getWindow().getDecorView(), "walk-" + (++shots) + "-" + screen.getClass().getSimpleName());
		assertEquals(screen.getClass().getSimpleName(), Collections.emptyList(), Screens.faults(screen.getWindow().getDecorView()));
		return screen;
	}

	/** The class of the tab's fragment that TABS shows. */
	private static Class<?> shown(MainActivityTab tabs) {
		List<Fragment> added = ReflectionHelpers.getField(tabs.getSupportFragmentManager(), "mAdded");
		return added.stream().filter(Fragment::isVisible).findFirst().get().getClass();
	}

	/** Touches the input FIELD and types TEXT into it. */
	private static void type(EditText field, String text) {
		Screens.touch(field);
		assertTrue(field.hasFocus());
		field.setText(text);
	}
}
