package com.dalmelia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmelia.ActivityNickname;
import com.dalmelia.ActivityPrivacy;
import com.dalmelia.CommonUtils;
import com.dalmelia.MatchActivityNew;
import com.dalmelia.R;
import com.dalmelia.SearchTest;
import com.dalmelia.StartApp;
import com.dalmelia.api.ChatApi;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.ServerClient;
import com.dalmelia.api.StickerManager;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.blacklist.BlacklistActivity;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.main.MainTabsTest;
import com.dalmelia.miyou.main.FriendRelationDao;
import com.dalmelia.myweimi.MyPostsTest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J6, J11 and J21, from the start: the own profile page loads the user from the server, the
 * personal information page saves a new sex through the server, a nickname the server refuses is
 * told as failed; another user's page lists his topics from the server and reports him, a friend
 * application is sent from it, and a block puts him in the blacklist, from which he is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Application app;

	@Before
	public void logIn() {
		// StandIn.start comes first so the login below has a server to reach.
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900001621", "secret");
	}

	/** The page of user NUMBER as the app opens it: from his row in the discover tab's search. */
	private static UserActivityNew page(MainActivityTab tabs, String number) throws Exception {
		// Opens search from the tabs and taps the row of the given number. The user page is then
		// built from the intent the search screen started, since Robolectric only records that
		// start.
		MatchActivityNew search = MyPostsTest.open(tabs, R.id.layout_search, MatchActivityNew.class);
		SearchTest.userRow(search, number).findViewById(R.id.layout_content).performClick();
		return Robolectric.buildActivity(UserActivityNew.class, shadowOf(search).getNextStartedActivity()).setup().get();
	}

	@Test
	public void ownProfileShowsTheUserAndSexIsSavedThroughTheServer() throws Exception {
		// The number of the account logged in by @Before, so the search below opens that user's
		// own page.
		String number = new UserApi(app).getUserNumber();
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		UserActivityNew profile = page(tabs, number);
		// The user loads in the background, so the title is polled until it has text.
		RegisterLoginTest.waitFor(() -> profile.titleText.getText().length() > 0);
		// No nickname set yet, so the title shows the number.
		assertEquals(number, profile.titleText.getText().toString());
		// The number doubles as the user id, so parsing it must give userInfo.userId.
		assertEquals(Integer.parseInt(number), profile.userInfo.userId);

		MyPostsTest.show(tabs, R.id.layout_me);
		PersonalInformationActivity info = MyPostsTest.open(tabs, R.id.layout_personal_data, PersonalInformationActivity.class);
		info.findViewById(R.id.layout_sex).performClick();
		// The sex picker is a popup window, reached through the application's shadow.
		PopupWindow picker = shadowOf(app).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.tv_man).performClick();
		RegisterLoginTest.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Tapping tv_man must leave 2 in the profile settings once the server has accepted it.
		assertEquals(2, new ProfileSettings(app).getSettingSex());
	}

	@Test
	public void aNicknameTheServerRefusesIsToldAsFailed() throws Exception {
		// A separate account, so that invalidating its token below touches no other case.
		StartApp.logIn("13900001623", "secret");
		ActivityNickname nickname = MyPostsTest.open(MyPostsTest.meTab(), R.id.layout_nick, ActivityNickname.class);
		// The account logs in on another phone, so the server refuses this phone's token.
		HttpURLConnection otherPhone = (HttpURLConnection) new URL("http://" + System.getProperty("dalmelia.server")
				+ "/user/login?number=" + URLEncoder.encode(CommonUtils.desEncrypt("13900001623", "YOUR_KEY"), "UTF-8")
				+ "&password=secret&deviceid=another-phone").openConnection();
		// Reading the response makes the request go out. After it the server holds the other
		// device's login and refuses the token this phone still has.
		otherPhone.getInputStream().close();
		((EditText) nickname.findViewById(R.id.nickname)).setText("小红同学");
		// Saves without touching the button, passing null as the argument.
		nickname.doSave(null);
		// Waiting for either toast keeps the wait from hanging when the save succeeds, so the
		// assertion below can report that outcome.
		RegisterLoginTest.waitFor(() -> "昵称设置成功!".equals(ShadowToast.getTextOfLatestToast())
				|| "修改失败,可能网络不太好!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改失败,可能网络不太好!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherUsersPageListsHisTopicsAndReportsHim() throws Exception {
		// The @Before account's number, taken before switching users; he is the other user whose
		// page is opened.
		String other = new UserApi(app).getUserNumber();
		JSONObject cell = new JSONObject().put("font", "");
		// Posted as this user before the switch, so it must show on his page.
		assertTrue(new TopicApi(app).postTopic("my first little post", "", 39.9, 116.4, "Home", cell) > 0);
		StartApp.logIn("13900001624", "secret");
		UserActivityNew page = page(MyPostsTest.tab(R.id.layout_discover), other);
		// The page's topics load in the background; the rows are collected afresh on each poll.
		RegisterLoginTest.waitFor(() -> SearchTest.lists(rows(page), "my first little post"));
		assertTrue(SearchTest.lists(rows(page), "my first little post"));

		// Not a friend, so the menu offers a report; it puts him in my blacklist on the server.
		page.findViewById(R.id.img_menu).performClick();
		// The report item sits in the popup menu, and its confirm dialog follows.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_report).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
		assertEquals("感谢您的举报，我们会尽快处理!", ShadowToast.getTextOfLatestToast());
		ChatApi chat = new ChatApi(page);
		// The blacklisting reaches the server after the toast, so the list is polled, comparing
		// each uid as a string against the number.
		RegisterLoginTest.waitFor(() -> chat.getBlacklist().stream().anyMatch(user -> String.valueOf(user.getUid()).equals(other)));
		assertTrue(chat.getBlacklist().stream().anyMatch(user -> String.valueOf(user.getUid()).equals(other)));
	}

	@Test
	public void aPullAfterAFailedRefreshRefreshesAgain() throws Exception {
		StartApp.logIn("13900001626", "secret");
		JSONObject cell = new JSONObject().put("font", "");
		assertTrue(new TopicApi(app).postTopic("a post before the network drops", "", 39.9, 116.4, "Home", cell) > 0);
		UserActivityNew page = page(MyPostsTest.tab(R.id.layout_discover), new UserApi(app).getUserNumber());
		RegisterLoginTest.waitFor(() -> SearchTest.lists(rows(page), "a post before the network drops"));
		String topics = ServerClient.topicHost;
		// Port 1 on localhost refuses connections, so every topic request fails until the finally
		// block restores the host.
		ServerClient.topicHost = "localhost:1"; // the topic server cannot be reached
		try {
			MainTabsTest.pull(page.listView);
			// The refresh runs on the tasks' serial executor: this runs once it has failed.
			boolean[] failed = new boolean[1];
			// The serial executor runs tasks one at a time in submission order. This marker
			// therefore runs only after the refresh task queued by the pull has ended.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> failed[0] = true);
			RegisterLoginTest.waitFor(() -> failed[0]);
		} finally {
			ServerClient.topicHost = topics;
		}
		// Posted once the host is back, so only a second refresh can show it.
		assertTrue(new TopicApi(app).postTopic("a post once it is back", "", 39.9, 116.4, "Home", cell) > 0);
		// The failed refresh's header closes over the next frames that the phone draws.
		Canvas frame = new Canvas(Bitmap.createBitmap(360, 740, Bitmap.Config.ARGB_8888));
		RegisterLoginTest.waitFor(() -> {
			page.getWindow().getDecorView().draw(frame);
			return !page.listView.isHeaderActive();
		});
		MainTabsTest.pull(page.listView);
		RegisterLoginTest.waitFor(() -> SearchTest.lists(rows(page), "a post once it is back"));
		assertTrue(SearchTest.lists(rows(page), "a post once it is back"));
	}

	@Test
	public void loadingMoreAfterAPullGoesOnFromTheRefreshedPage() throws Exception {
		StartApp.logIn("13900001627", "secret");
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		String picture = new StickerManager(tabs).getStickers("1").get(0).url;
		JSONObject cell = new JSONObject().put("font", "");
		// i runs from 0 through 20, so 21 posts are made: one full page plus one.
		for (int i = 0; i <= 20; i++) { // one more than the server's page of 20
			assertTrue(new TopicApi(app).postTopic("paged post " + i, picture, 39.9, 116.4, "Home", cell) > 0);
		}
		UserActivityNew page = page(tabs, new UserApi(app).getUserNumber());
		// The first load shows the first page of 20.
		RegisterLoginTest.waitFor(() -> posts(page) == 20);
		// onItemRemoved(0) asks for the next page, which brings the 21st post.
		page.onItemRemoved(0); // the list's footer asks for more
		RegisterLoginTest.waitFor(() -> posts(page) == 21);
		// The pull reloads from the first page, back to 20. The next load-more must then go on
		// from that page and reach 21 again, neither repeating nor skipping a page.
		MainTabsTest.pull(page.listView);
		RegisterLoginTest.waitFor(() -> posts(page) == 20);
		page.onItemRemoved(0);
		RegisterLoginTest.waitFor(() -> posts(page) == 21);
		assertEquals(21, posts(page));
	}

	/** How many topics of the page's rows, two a row, are paged posts. */
	private static long posts(UserActivityNew page) {
		// Each row holds up to two topics, token and secondToken. Both are checked, nulls are
		// skipped, and only texts containing "paged post" count, so 10 full rows plus one half row
		// give 21.
		return rows(page).stream().flatMap(row -> java.util.stream.Stream.of(row.token, row.secondToken))
				.filter(token -> token != null && token.contains("paged post")).count();
	}

	@Test
	public void ownPageWhoseLoadFailedTakesTheEditedDataBack() throws Exception {
		StartApp.logIn("13900001625", "secret");
		String number = new UserApi(app).getUserNumber();
		MatchActivityNew search = MyPostsTest.open(MyPostsTest.tab(R.id.layout_discover), R.id.layout_search, MatchActivityNew.class);
		// The page is built only after the topic host is pointed away, so its first load fails.
		SearchTest.userRow(search, number).findViewById(R.id.layout_content).performClick();
		Intent opened = shadowOf(search).getNextStartedActivity();
		String topics = ServerClient.topicHost;
		ServerClient.topicHost = "localhost:1"; // the topic server cannot be reached
		UserActivityNew profile;
		try {
			profile = Robolectric.buildActivity(UserActivityNew.class, opened).setup().get();
			// The first row's category of 4 is the state this test treats as the failed load. The
			// host goes back only after it appears.
			RegisterLoginTest.waitFor(() -> profile.itemAdapter.getHomeItem(0).category == 4);
		} finally {
			ServerClient.topicHost = topics;
		}
		// My data, from the page's menu, and back.
		profile.findViewById(R.id.img_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_edit_data).performClick();
		Intent edit = shadowOf(profile).getNextStartedActivity();
		assertEquals(PersonalInformationActivity.class.getName(), edit.getComponent().getClassName());
		// A cancelled result with no data must still leave the page holding the stored head URL as
		// the user's icon.
		shadowOf(profile).receiveResult(edit, Activity.RESULT_CANCELED, null);
		assertEquals(new ProfileSettings(app).getHeadUrl(), profile.userInfo.icon);
	}

	/** The rows the page's list shows. */
	private static List<HomeItem> rows(UserActivityNew page) {
		// Walks the adapter by position; an adapter with no items gives an empty list.
		List<HomeItem> rows = new ArrayList<HomeItem>();
		for (int i = 0; i < page.itemAdapter.getCount(); i++) {
			rows.add(page.itemAdapter.getHomeItem(i));
		}
		return rows;
	}

	@Test
	public void otherUsersPageAppliesAndBlocks() throws Exception {
		String other = new UserApi(app).getUserNumber();
		StartApp.logIn("13900001622", "secret");
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		UserActivityNew page = page(tabs, other);
		// The add-friend button of the page's user row.
		RegisterLoginTest.waitFor(() -> page.itemAdapter.getCount() > 1);
		// Scans from the first row for view type 17, the user row with the add-friend button. The
		// wait above makes sure rows past the first have loaded.
		int row = 0;
		while (page.itemAdapter.getItemViewType(row) != 17) {
			row++;
		}
		// The row view is built straight from the adapter with a given parent rather than found in
		// the laid-out list.
		page.itemAdapter.getView(row, null, page.listView).findViewById(R.id.layout_about_friend).performClick();
		RegisterLoginTest.waitFor(() -> "申请发送成功，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("申请发送成功，请耐心等待", ShadowToast.getTextOfLatestToast());
		// The request is also kept locally: the logged-in user's relation store must hold pending
		// for the other user.
		assertEquals(FriendRelationDao.RELATION_PENDING, new FriendRelationDao(
				Integer.parseInt(new UserApi(app).getUserNumber()), app).getRelation(Integer.parseInt(other)));

		page.findViewById(R.id.img_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_black_ta).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dlg_ok).performClick();
		assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());

		// The blacklist, from the me tab's privacy row.
		MyPostsTest.show(tabs, R.id.layout_me);
		ActivityPrivacy privacy = MyPostsTest.open(tabs, R.id.layout_privacy, ActivityPrivacy.class);
		privacy.findViewById(R.id.layout_blacklist).performClick();
		// The blacklist screen is built from the intent the privacy screen started.
		BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
		ListView list = blacklist.findViewById(R.id.listview);
		// The server's blacklist arrives in the background, so the wait needs both rows and the
		// other user's row among them.
		RegisterLoginTest.waitFor(() -> list.getAdapter().getCount() > 0 && findRow(list, other) != null);
		View remove = findRow(list, other);
		remove.performClick();
		// Runs pending main-thread work so the confirm dialog is up before its OK is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
		// The row disappears only once the removal has gone through, so its absence is polled.
		RegisterLoginTest.waitFor(() -> findRow(list, other) == null);
		assertEquals(null, findRow(list, other));
	}

	/** The remove button of the blacklist row of uid, or null. */
	private static View findRow(ListView list, String uid) {
		// getView with no recycled view builds a fresh row for each position. The match is a row
		// whose remove button's tag, as a string, equals uid. Null means no row matched, and the
		// removal check relies on that.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View remove = row == null ? null : row.findViewById(R.id.text_remove);
			if (remove != null && String.valueOf(remove.getTag()).equals(uid)) {
				return remove;
			}
		}
		return null;
	}
}
