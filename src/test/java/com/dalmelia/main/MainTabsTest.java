package com.dalmelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalmelia.ActivityNearbyUserList;
import com.dalmelia.MatchActivityNew;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.mimo.HotDalmeliaActivity;
import com.dalmelia.mimo.MimoActivity;
import com.dalmelia.push.service.ChatPushHandler;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/**
 * J12: the main tabs of a logged-in user against the server stand-in. The tabs switch between
 * home, discover, me and chat, the create button opens the create screen, the discover tab's
 * entries show a word and open their screens, and the chat badge follows the unread notices in
 * the database.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	static void register(String mobile) {
		Context context = RuntimeEnvironment.getApplication();
		UserApi user = new UserApi(context);
		assertTrue(user.sendCodeWithKind(mobile, UserApi.kindRegister, "secret"));
		assertTrue(user.register(mobile, "secret", StandIn.lastCode(mobile), mobile));
	}

	private static Fragment shown(MainActivityTab tab) {
		shadowOf(Looper.getMainLooper()).idle();
		return tab.getSupportFragmentManager().findFragmentById(R.id.layout_content);
	}

	@Test
	public void tabsSwitchAndCreateButtonOpensCreate() {
		register("13800000201");
		MainActivityTab tab = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		assertTrue(shown(tab) instanceof HomeFragment);

		tab.findViewById(R.id.layout_discover).performClick();
		assertTrue(shown(tab) instanceof DiscoverFragment);
		tab.findViewById(R.id.layout_me).performClick();
		assertTrue(shown(tab) instanceof MeFragment);
		tab.findViewById(R.id.layout_chat).performClick();
		assertTrue(shown(tab) instanceof ChatFragmentNew);

		tab.findViewById(R.id.layout_create).performClick();
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals(NewDalmeliaCreate.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void discoverEntriesShowAWordAndOpenTheirScreens() {
		register("13800000203");
		MainActivityTab tab = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		tab.findViewById(R.id.layout_discover).performClick();
		View discover = shown(tab).getView();
		int[] entries = { R.id.layout_search, R.id.layout_mimo, R.id.layout_hot, R.id.layout_nearby };
		Class<?>[] screens = { MatchActivityNew.class, MimoActivity.class, HotDalmeliaActivity.class,
				ActivityNearbyUserList.class };
		for (int i = 0; i < entries.length; i++) {
			TextView entry = (TextView) discover.findViewById(entries[i]);
			assertTrue(entry.getText().length() > 0 && entry.getHeight() > 0);
			entry.performClick();
			assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void chatBadgeShowsUnreadNotices() {
		register("13800000202");
		ActivityController<MainActivityTab> controller = Robolectric.buildActivity(MainActivityTab.class).setup();
		MainActivityTab tab = controller.get();
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.img_chat).getVisibility());

		new ChatPushHandler(tab).saveStockMessage(10001, "icon", "photo", "name", "hello",
				System.currentTimeMillis());
		controller.pause().resume();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.img_chat).getVisibility());
	}
}
