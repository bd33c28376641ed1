package com.dalmelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.CoverApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ItemSepcial;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.specialdetail.ActivitySpecialDetail;
import com.dalmelia.specialdetail.ActivitySpecialDetailNew;
import com.dalmelia.topicdetail.ActivityReplyInfoTest;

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
 * the next page at the end, likes a topic and opens its detail screen on a tap; the hot list shows
 * the series the operator posts at their slots and turns their cells.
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
		final String picture = new CoverApi(activity).loadCoverInfo().getUrl();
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

	/**
	 * A series of three special pages at slot 0 and one of three official topics at slot 1 fill the
	 * hot list's first row; each tick shows each half's next cell, and a cell opens its page as a
	 * special or official card does.
	 */
	@Test
	public void hotListTurnsTheSeriesPostedAtItsFirstRow() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register("13800000302");
		TopicApi topics = new TopicApi(context);
		String picture = ActivityReplyInfoTest.uploadPicture(context);
		int[] specials = new int[3], officials = new int[3];
		for (int i = 0; i < 3; i++) {
			specials[i] = StandIn.postSpecial("special " + i, picture, "http://127.0.0.1/special/" + i);
			officials[i] = topics.postTopic("official " + i, picture, 0, 0, "", null);
			assertTrue(topics.postTopic("posted into it", "", 0, 0, "", null, officials[i], 0) > 0);
		}
		StandIn.postSeries(0, specials);
		StandIn.postSeries(1, officials);

		StartApp.logIn("13800000303", "secret");
		MainActivityTab tab = Robolectric.buildActivity(MainActivityTab.class, StartApp.next()).setup().get();
		final HomeFragment home = (HomeFragment) tab.getSupportFragmentManager().findFragmentById(R.id.layout_content);
		home.rootView.findViewById(R.id.layout_hot).performClick();
		waitUntil(() -> home.hotItems.size() > 0 && home.hotItems.get(0).id == specials[0]);
		assertEquals(officials[0], home.hotItems.get(0).secondId);
		for (int tick = 1; tick <= 3; tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(home.cacheTimeout));
			assertEquals(specials[tick % 3], home.hotItems.get(0).id);
			assertEquals(officials[tick % 3], home.hotItems.get(0).secondId);
		}

		home.hotAdapter.openItem(0, true);
		Intent special = shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivitySpecialDetail.class.getName(), special.getComponent().getClassName());
		ItemSepcial page = special.<ItemSepcial>getParcelableArrayListExtra("com.dalmelia.replyinfo_topiclist").get(0);
		assertEquals(specials[0], page.tid);
		assertEquals("http://127.0.0.1/special/0", page.url);
		home.hotAdapter.openItem(0, false);
		Intent official = shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivitySpecialDetailNew.class.getName(), official.getComponent().getClassName());
		assertEquals(officials[0], official.<ItemSepcial>getParcelableArrayListExtra("com.dalmelia.replyinfo_topiclist").get(0).tid);
	}
}
