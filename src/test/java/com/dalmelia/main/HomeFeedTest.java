package com.dalmelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.CoverApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandIn;

/**
 * J13: the home tab's latest list shows the topics the stand-in holds, reloads on a pull, loads
 * the next page at the end, likes a topic and opens its detail screen on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	static void register(String mobile) {
		UserApi user = new UserApi(RuntimeEnvironment.getApplication());
		assertTrue(user.sendCodeWithKind(mobile, UserApi.kindRegister, "secret"));
		assertTrue(user.register(mobile, "secret", StandIn.lastCode(mobile), mobile));
	}

	/** Posts a topic the way the create screen's publisher does. */
	static int post(Activity activity, String text) throws Exception {
		final String picture = new CoverApi(activity).networkType().getUrl();
		return new TopicApi(activity) {
			int send() {
				return postTopicRequest(text, "search", picture, 0, 0, "", null, 0);
			}
		}.send();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static int indexOf(HomeFragment home, int tid) {
		for (int i = 0; i < home.latestItems.size(); i++) {
			HomeItem item = home.latestItems.get(i);
			if (item.id == tid || item.secondId == tid) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * From the start: logs mobile in, creates the cover and the main tabs that it opens, shows the
	 * latest list and taps the card of topic tid; gives the intent that the tap starts, as the
	 * screen it starts receives it.
	 */
	public static Intent openCard(String mobile, int tid) throws Exception {
		StartApp.logIn(mobile, "secret");
		MainActivityTab tab = Robolectric.buildActivity(MainActivityTab.class, StartApp.next()).setup().get();
		final HomeFragment home = (HomeFragment) tab.getSupportFragmentManager().findFragmentById(R.id.layout_content);
		home.rootView.findViewById(R.id.layout_new).performClick();
		waitUntil(() -> indexOf(home, tid) >= 0);
		int row = indexOf(home, tid);
		home.latestAdapter.openItem(row, home.latestItems.get(row).id == tid);
		// the system hands the intent over in a parcel
		Parcel parcel = Parcel.obtain();
		shadowOf(tab).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent started = Intent.CREATOR.createFromParcel(parcel);
		started.setExtrasClassLoader(tab.getClassLoader());
		return started;
	}

	@Test
	public void latestListLoadsRefreshesLikesAndOpensDetail() throws Exception {
		register("13800000301");
		MainActivityTab tab = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		// the grid shows topics two to a row and holds back a half row, so topics come in pairs
		final int tid = post(tab, "first topic");
		post(tab, "second topic");
		final HomeFragment home = (HomeFragment) tab.getSupportFragmentManager().findFragmentById(R.id.layout_content);

		home.rootView.findViewById(R.id.layout_new).performClick();
		waitUntil(() -> indexOf(home, tid) >= 0);

		// pull to refresh: newer topics show after the pull's animation ends
		final int tid3 = post(tab, "third topic");
		post(tab, "fourth topic");
		home.latestList.triggerRefresh();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			home.latestList.computeScroll();
		}
		waitUntil(() -> indexOf(home, tid3) >= 0);

		// the list's end asks for the next page; once it is in (it moves the list's offset on), the rows already shown stay, once each
		int page = home.latestPage;
		home.onItemRemoved(1052);
		waitUntil(() -> home.latestPage != page);
		int rows = 0;
		for (HomeItem shownItem : home.latestItems) {
			rows += (shownItem.id == tid ? 1 : 0) + (shownItem.secondId == tid ? 1 : 0);
		}
		assertEquals(1, rows);

		// like: the adapter's praise goes to the stand-in and the count comes back
		final int row = indexOf(home, tid);
		final boolean left = home.latestItems.get(row).id == tid;
		home.latestAdapter.praiseItem(row, left, home.latestList);
		waitUntil(() -> (left ? home.latestItems.get(row).replyCount : home.latestItems.get(row).secondReplyCount) == 1);

		// a tap opens the topic's detail screen
		home.latestAdapter.openItem(row, left);
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivityReplyinfoNew.class.getName(), started.getComponent().getClassName());
	}
}
