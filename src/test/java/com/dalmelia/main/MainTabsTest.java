/*
 * Drives the main tabs activity of a logged-in user through Robolectric against a server started
 * once for the class, checking tab switching, the discover entries, the chat badge, the chat tab's
 * recent-chats and friends lists, the me tab's update check and a maintab link. Shared helpers log
 * a mobile number in, build the activity, and read the fragment in R.id.layout_content after
 * idling the main looper. Other users are played by calling the server's HTTP endpoints through
 * PushServiceTest with their own tokens. Tests that wait for pushed messages start PushService
 * first and destroy it at their end. Several helpers are public so other test classes can reuse
 * them.
 */
package com.dalmelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelia.ActivityNearbyUserList;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.MatchActivityNew;
import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ServerClient;
import com.dalmelia.api.SocialApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.MessageCodec;
import com.dalmelia.chat.MessagePayload;
import com.dalmelia.connection.PushServiceTest;
import com.dalmelia.db.ChatDao;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.mimo.HotDalmeliaActivity;
import com.dalmelia.mimo.MimoActivity;
import com.dalmelia.miyou.main.ActivityModifyRemark;
import com.dalmelia.miyou.main.ActivityNewFriends;
import com.dalmelia.miyou.main.ApplyDao;
import com.dalmelia.miyou.main.FriendDao;
import com.dalmelia.miyou.main.FriendExtraInfo;
import com.dalmelia.miyou.main.FriendRelationDao;
import com.dalmelia.miyou.main.FriendsTest;
import com.dalmelia.miyou.main.ItemDataMiyou;
import com.dalmelia.miyou.main.RecentChatAdapter;
import com.dalmelia.miyou.main.UiUtils;
import com.dalmelia.push.service.ChatPushHandler;
import com.dalmelia.push.service.PushService;
import com.dalmelia.user.UserActivityNew;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J12: the main tabs of a logged-in user against the server stand-in. The tabs switch between
 * home, discover, me and chat, the create button opens the create screen, and the chat badge
 * follows the unread notices in the database; the discover tab's entries show a word and open
 * their screens. The chat tab lists the stored chats and the friends,
 * and reloads either list when it is pulled; a stranger's row shows his name, head and latest
 * message, and its 删除 removes it; the me tab checks for an update; a link with maintab
 * 4 shows the newest posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@BeforeClass
	public static void startServer() {
		// Runs once before the first test, so every test shares one server and its users; the
		// tests use their own mobile numbers and device ids so that their data stays apart.
		StandIn.start();
	}

	/** Logs MOBILE in and starts the app from its cover, which opens the main tabs. */
	static ActivityController<MainActivityTab> start(String mobile) throws Exception {
		// The stored login must be in place before StartApp.run(), and the assertion checks that
		// the cover goes on to the main tabs. The controller returned is then built fresh and set
		// up through create, start and resume.
		StartApp.logIn(mobile, "secret");
		assertEquals(MainActivityTab.class.getName(), StartApp.run());
		return Robolectric.buildActivity(MainActivityTab.class).setup();
	}

	/** A user on the phone DEVICE applies to be USER's friend; returns his uid. */
	private static int applyFromAnotherPhone(String device, int user) throws Exception {
		// Logs in the user tied to DEVICE with no password; the reply carries his token in "token"
		// and his uid in "number". A later test logs the same device in again to get the same
		// user's token.
		String friend = PushServiceTest.get("/user/fastLogin?deviceid=" + device, null);
		// Sent with the other user's token, so the server records the application as coming from
		// him to USER.
		PushServiceTest.get("/friend/apply?fid=" + user, PushServiceTest.field(friend, "token"));
		return Integer.parseInt(PushServiceTest.field(friend, "number"));
	}

	private static int uid() {
		// The uid of the user logged in on this app, kept as a decimal string and parsed here.
		return Integer.parseInt(new UserApi(RuntimeEnvironment.getApplication()).getUserNumber());
	}

	/** Clicks the chat tab and waits until its friends page is loaded. */
	private static ChatFragmentNew chatTab(MainActivityTab tab) throws Exception {
		tab.findViewById(R.id.layout_chat).performClick();
		// shown() idles the looper, so the fragment read here is the chat tab and not the one
		// shown before the click.
		ChatFragmentNew chat = (ChatFragmentNew) shown(tab);
		// More than one row means the friends load has added rows beyond the first; callers rely
		// on this before looking up friends.
		RegisterLoginTest.waitFor(() -> chat.friendsAdapter.getCount() > 1);
		return chat;
	}

	/** Pulls LIST down far enough to refresh it and lets go, as a finger does. */
	public static void pull(ListView list) {
		// Events go straight to onTouchEvent with time 0: a press at y 10, then 33 moves in
		// 30-pixel steps from y 40 to 1000, then a release at 1000, which gives 990 pixels of
		// drag.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 1000; y += 30) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	private static Fragment shown(MainActivityTab tab) {
		// Tab clicks commit fragment transactions asynchronously; idling runs them so
		// findFragmentById sees the new fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return tab.getSupportFragmentManager().findFragmentById(R.id.layout_content);
	}

	@Test
	public void tabsSwitchAndCreateButtonOpensCreate() throws Exception {
		MainActivityTab tab = start("13800000201").get();
		// The home tab is the one shown right after start.
		assertTrue(shown(tab) instanceof HomeFragment);

		tab.findViewById(R.id.layout_discover).performClick();
		assertTrue(shown(tab) instanceof DiscoverFragment);
		tab.findViewById(R.id.layout_me).performClick();
		assertTrue(shown(tab) instanceof MeFragment);
		tab.findViewById(R.id.layout_chat).performClick();
		assertTrue(shown(tab) instanceof ChatFragmentNew);

		tab.findViewById(R.id.layout_create).performClick();
		// The create button starts another activity instead of swapping the fragment, so the check
		// reads the next intent the shadow recorded.
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals(NewDalmeliaCreate.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void discoverEntriesShowAWordAndOpenTheirScreens() throws Exception {
		MainActivityTab tab = start("13800000203").get();
		tab.findViewById(R.id.layout_discover).performClick();
		View discover = shown(tab).getView();
		// entries and screens are parallel: entry i must start screen i.
		int[] entries = { R.id.layout_search, R.id.layout_mimo, R.id.layout_hot, R.id.layout_nearby };
		Class<?>[] screens = { MatchActivityNew.class, MimoActivity.class, HotDalmeliaActivity.class,
				ActivityNearbyUserList.class };
		for (int i = 0; i < entries.length; i++) {
			TextView entry = (TextView) discover.findViewById(entries[i]);
			// A height above zero shows the entry was laid out, which setup() makes happen, and
			// not only present in the view tree.
			assertTrue(entry.getText().length() > 0 && entry.getHeight() > 0);
			entry.performClick();
			assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void chatBadgeShowsUnreadNotices() throws Exception {
		ActivityController<MainActivityTab> controller = start("13800000202");
		MainActivityTab tab = controller.get();
		// With no unread notices stored, the badge starts invisible.
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.img_chat).getVisibility());

		// Writes a chat notice straight into this user's database without the server.
		new ChatPushHandler(tab).saveStockMessage(10001, "icon", "photo", "name", "hello",
				System.currentTimeMillis());
		// The pause and resume make the activity look at the notices again; the badge is checked
		// after that.
		controller.pause().resume();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.img_chat).getVisibility());
	}

	@Test
	public void chatTabListsTheStoredChatOfEachFriend() throws Exception {
		// Logging in first makes the handler below write into this user's database before the tabs
		// are built.
		StartApp.logIn("13800000203", "secret");
		ChatPushHandler push = new ChatPushHandler(RuntimeEnvironment.getApplication());
		push.saveStockMessage(10011, "icon", "photo", "ann", "hello", System.currentTimeMillis() - 1000);
		push.saveStockMessage(10012, "icon", "photo", "bob", "hi", System.currentTimeMillis());
		MainActivityTab tab = start("13800000203").get();
		tab.findViewById(R.id.layout_chat).performClick();
		ChatFragmentNew chat = (ChatFragmentNew) shown(tab);
		assertEquals(2, chat.latestChatAdapter.getCount());
		// Newest first: 10012 was saved with the current time, 10011 one second earlier.
		assertEquals(Arrays.asList(10012, 10011), chat.latestChatIds);
	}

	@Test
	public void friendsPageShowsAnAcceptedFriendAndHisRemark() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivityTab tab = start("13800000204").get();
		// The service's message connection is what brings the other phone's application to this
		// app.
		ServiceController<PushService> push = PushServiceTest.run();
		int me = uid();
		int friend = applyFromAnotherPhone("ann-phone", me);
		ChatFragmentNew chat = chatTab(tab);
		// Right after the application alone, the user is not yet in the friend list.
		assertFalse(chat.friendIds.contains(friend));

		// the application, once the message connection has brought it, accepted on the new-friends
		// screen that the friends page's header opens
		RegisterLoginTest.waitFor(() -> new ApplyDao(me, app).findApplyByUid(friend) != null);
		// friendRow with 1 gives the row of type 1, whose layout_new opens the new-friends screen.
		friendRow(chat, 1).findViewById(R.id.layout_new).performClick();
		// Robolectric only records started intents, so the new-friends screen is built by hand
		// from the recorded one.
		ActivityNewFriends screen = Robolectric.buildActivity(ActivityNewFriends.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		ListView applies = FriendsTest.findList(screen.getWindow().getDecorView());
		View agree = null;
		// Takes the first application row that has an agree button; rows may be null or lack it.
		for (int i = 0; agree == null && i < applies.getAdapter().getCount(); i++) {
			View row = applies.getAdapter().getView(i, null, applies);
			agree = row == null ? null : row.findViewById(R.id.tv_status_agree);
		}
		agree.performClick();
		// Accepting must add him to friendIds, show the success toast and store him in FriendDao.
		RegisterLoginTest.waitFor(() -> chat.friendIds.contains(friend));
		assertTrue(chat.friendIds.contains(friend));
		assertTrue(ShadowToast.showedToast("已成功添加好友"));
		assertTrue(new FriendDao(me, app).isFriend(friend));

		// the remark, from the friend row's long-press menu
		friendRow(chat, friend).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_update_remark).performClick();
		ActivityModifyRemark remarkScreen = Robolectric.buildActivity(ActivityModifyRemark.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		((EditText) remarkScreen.findViewById(R.id.edit_content)).setText("bob");
		remarkScreen.findViewById(R.id.tv_save).performClick();
		// The remark changes asynchronously; row() gives an empty item while he is missing, so the
		// poll keeps waiting instead of throwing.
		RegisterLoginTest.waitFor(() -> "bob".equals(row(chat, friend).remark));
		assertEquals("bob", row(chat, friend).remark);
		assertTrue(ShadowToast.showedToast("修改成功"));

		// my own application, accepted on the other phone
		String other = PushServiceTest.get("/user/fastLogin?deviceid=eve-phone", null);
		int eve = Integer.parseInt(PushServiceTest.field(other, "number"));
		assertTrue(new SocialApi(app).applyFriend(eve));
		PushServiceTest.get("/friend/confirm?fid=" + me, PushServiceTest.field(other, "token"));
		RegisterLoginTest.waitFor(() -> chat.friendIds.contains(eve) && ShadowToast.showedToast(eve + "同意你的好友请求"));
		assertTrue(chat.friendIds.contains(eve));
		assertTrue(ShadowToast.showedToast(eve + "同意你的好友请求"));
		// Stops the service so its connection does not run on into later tests.
		push.destroy();
	}

	/** The view of the friends page's row of USER (a friend), or of its header for user 1. */
	private static View friendRow(ChatFragmentNew chat, int user) {
		// Walks positions from 0 until it finds the first row of type 1 for user 1, or the type-4
		// row whose userId is USER; the wanted row must be in the adapter.
		int position = 0;
		ItemDataMiyou item = (ItemDataMiyou) chat.friendsAdapter.getItem(0);
		while (user == 1 ? item.type != 1 : item.userId != user || item.type != 4) {
			item = (ItemDataMiyou) chat.friendsAdapter.getItem(++position);
		}
		// A fresh row view from a null convertView, carrying the adapter's own click handlers.
		return chat.friendsAdapter.getView(position, null, chat.friendsList);
	}

	private static ItemDataMiyou row(ChatFragmentNew chat, int userId) {
		for (int i = 0; i < chat.friendsAdapter.getCount(); i++) {
			ItemDataMiyou item = (ItemDataMiyou) chat.friendsAdapter.getItem(i);
			if (item.userId == userId && item.type == 4) {
				return item;
			}
		}
		// An empty item when no type-4 row matches, so callers never get null.
		return new ItemDataMiyou();
	}

	@Test
	public void friendsPageLoadsTheServersListAndPullingEitherListReloadsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivityTab tab = start("13800000206").get();
		int me = uid();
		// friendships made on the server alone
		int cid = applyFromAnotherPhone("cid-phone", me);
		assertTrue(new SocialApi(app).applyFriend(cid));
		ChatFragmentNew chat = chatTab(tab);
		RegisterLoginTest.waitFor(() -> chat.friendIds.contains(cid));
		assertTrue(chat.friendIds.contains(cid));
		// A friendship made after the tab loaded shows only once the friends list is pulled.
		int dan = applyFromAnotherPhone("dan-phone", me);
		assertTrue(new SocialApi(app).applyFriend(dan));
		pull(chat.friendsList);
		RegisterLoginTest.waitFor(() -> chat.friendIds.contains(dan));
		assertTrue(chat.friendIds.contains(dan));

		new ChatPushHandler(app).saveStockMessage(dan, "icon", "photo", "dan", "hello", System.currentTimeMillis());
		ViewGroup pages = (ViewGroup) chat.getView().findViewById(R.id.vp_chat);
		// The pager's child order is not fixed, so the recent-chats list is whichever child of
		// vp_chat is not the friends list.
		pull((ListView) (pages.getChildAt(0) == chat.friendsList ? pages.getChildAt(1) : pages.getChildAt(0)));
		// Checked without waiting, so the reload of recent chats must finish during the pull.
		assertEquals(Arrays.asList(dan), chat.latestChatIds);
	}

	@Test
	public void aFriendWhoRemovesMeLosesTheFriendMarkOnHisChatRowWhenTheFriendsPageReloads() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivityTab tab = start("13800000251").get();
		int me = uid();
		int gus = applyFromAnotherPhone("gus-phone", me);
		assertTrue(new SocialApi(app).applyFriend(gus));
		int fay = applyFromAnotherPhone("fay-phone", me);
		assertTrue(new SocialApi(app).applyFriend(fay));
		new ChatPushHandler(app).saveStockMessage(fay, "icon", "photo", "fay", "hello", System.currentTimeMillis());
		ChatFragmentNew chat = chatTab(tab);
		// Waits until fay is a friend and the first recent-chat item has flags 1, the state whose
		// row shows img_status.
		RegisterLoginTest.waitFor(() -> chat.friendIds.contains(fay) && chat.latestChatItems.get(0).flags == 1);
		ListView list = recentChats(tab);
		// The list's adapter wraps headers; with one header, position 1 is the first chat, fay's.
		View mark = list.getAdapter().getView(1, null, list).findViewById(R.id.img_status);
		assertEquals(View.VISIBLE, mark.getVisibility());

		// fay removes me on her phone; gus stays, so the reloaded list is not empty
		PushServiceTest.get("/friend/delete?fid=" + me, PushServiceTest.field(PushServiceTest.get("/user/fastLogin?deviceid=fay-phone", null), "token"));
		// Gus stays a friend, so the reloaded friends list is not empty.
		pull(chat.friendsList);
		RegisterLoginTest.waitFor(() -> !chat.friendIds.contains(fay));
		// The row is built again after the reload, so it reflects the new relation.
		mark = list.getAdapter().getView(1, null, list).findViewById(R.id.img_status);
		assertEquals(View.GONE, mark.getVisibility());
	}

	@Test
	public void aFriendDeleteThatDoesNotReachTheServerIsToldAsFailedAndKeepsHim() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivityTab tab = start("13800000252").get();
		int me = uid();
		int hal = applyFromAnotherPhone("hal-phone", me);
		assertTrue(new SocialApi(app).applyFriend(hal));
		ChatFragmentNew chat = chatTab(tab);
		RegisterLoginTest.waitFor(() -> chat.friendIds.contains(hal));
		friendRow(chat, hal).performClick();
		UserActivityNew page = Robolectric.buildActivity(UserActivityNew.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		page.findViewById(R.id.img_menu).performClick();
		String passport = ServerClient.passportHost;
		// Port 1 on localhost refuses connections, so the delete request fails.
		ServerClient.passportHost = "localhost:1"; // the server cannot be reached
		try {
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_delete_friend).performClick();
			// Waits for a toast beginning with that prefix, then the assertion below checks the
			// exact failure text.
			RegisterLoginTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("删除好友"));
		} finally {
			// Restored in finally so later tests reach the server even if the wait times out.
			ServerClient.passportHost = passport;
		}
		assertEquals("删除好友失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
		// The failed delete leaves the local relation as friend.
		assertEquals(FriendRelationDao.RELATION_FRIEND, new FriendRelationDao(me, app).getRelation(hal));
	}

	/**
	 * The user of the phone DEVICE, named NICK, with the server's head HEAD saved as the head
	 * chooser saves it: his uid, token and head's address.
	 */
	public static String[] stranger(String device, String nick, int head) throws Exception {
		String login = PushServiceTest.get("/user/fastLogin?deviceid=" + device, null);
		String token = PushServiceTest.field(login, "token"), uid = PushServiceTest.field(login, "number");
		PushServiceTest.get("/user/setNickName?nickname=" + URLEncoder.encode(nick, "UTF-8"), token);
		// key_avatar's value is itself a JSON string, hence the double escaping: head 2 gives
		// {"key_avatar":"{\"avatarid\":\"2\"}"} before URL encoding.
		PushServiceTest.get("/profile/sync?profiles=" + URLEncoder.encode("{\"key_avatar\":\"{\\\"avatarid\\\":\\\"" + head + "\\\"}\"}", "UTF-8"), token);
		// Returns uid, token, then the head address the server reports in key_icon; rows()
		// compares against the third.
		return new String[] { uid, token, PushServiceTest.field(PushServiceTest.get("/user/getProfiles?uid=" + uid, token), "key_icon") };
	}

	/** STRANGER sends USER the text TEXT as the chat screen sends it; waits until USER's phone stored it. */
	public static void send(String[] stranger, int user, String text) throws Exception {
		MessagePayload payload = new MessagePayload();
		payload.type = MessageCodec.TYPE_TEXT;
		payload.content = text;
		// Serialized with MessageCodec as the chat screen does, and sent below with the stranger's
		// token.
		String content = MessageCodec.serializeMessage(payload);
		PushServiceTest.get("/chat/send?tid=0&receiver=" + user + "&content=" + URLEncoder.encode(content, "UTF-8"), stranger[1]);
		NoticeDao notices = new NoticeDao(user, RuntimeEnvironment.getApplication());
		// Checks the stored notice's content and not only that it exists, so a second message from
		// the same stranger waits for the new text rather than passing on the old notice.
		RegisterLoginTest.waitFor(() -> notices.findByRelateAndType(DalmeliaConstants.chatNoticeTag, Integer.parseInt(stranger[0])) != null
				&& content.equals(notices.findByRelateAndType(DalmeliaConstants.chatNoticeTag, Integer.parseInt(stranger[0])).getContent()));
	}

	/** The chat tab's list of recent chats, the tab shown. */
	public static ListView recentChats(MainActivityTab tab) {
		tab.findViewById(R.id.layout_chat).performClick();
		// The chat tab holds two lists; the recent chats are the one whose HeaderViewListAdapter
		// wraps a RecentChatAdapter.
		return (ListView) StartApp.find(shown(tab).getView(), v -> v instanceof ListView
				&& ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof RecentChatAdapter);
	}

	/** What each row of the recent chats LIST shows: the name, the last message and its head's address. */
	public static List<String> rows(ListView list) {
		// Unwrapping the header adapter makes indices count only chat rows.
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Each entry is nickname, content and avatarUrl joined by single spaces, such as "小河 a
			// second later " followed by river's head address.
			rows.add(((TextView) row.findViewById(R.id.tv_nickname)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_content)).getText() + " " + ((FriendExtraInfo) adapter.getItem(i)).avatarUrl);
		}
		return rows;
	}

	@Test
	public void strangersRowsShowNameHeadAndLatestTimeNewestFirstAndADeletedRowStaysGone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivityTab tab = start("13800000210").get();
		ServiceController<PushService> push = PushServiceTest.run();
		int me = uid();
		ListView list = recentChats(tab);
		String[] river = stranger("river-phone", "小河", 2), hill = stranger("hill-phone", "山丘", 3);
		send(river, me, "hello from the river");
		send(hill, me, "hello from the hill");
		// Without the one-second gap, river's second message could share a second with hill's and
		// the order would be undecided.
		Thread.sleep(1000); // the server tells the time in seconds
		send(river, me, "a second later");
		pull(list);
		// River comes first with his latest message, since it is the newest; each row shows the
		// latest message, not the first.
		assertEquals(Arrays.asList("小河 a second later " + river[2], "山丘 hello from the hill " + hill[2]), rows(list));
		// listBefore with Long.MAX_VALUE and a limit of 1 gives river's newest stored message.
		long latest = new ChatDao(me, app).listBefore(Integer.parseInt(river[0]), Long.MAX_VALUE, 1)[0].getAddTime();
		// Position 1 skips the header: river's row.
		FriendExtraInfo row = (FriendExtraInfo) list.getItemAtPosition(1);
		assertEquals(latest, row.startTime);
		assertEquals(UiUtils.formatMessageTime(latest), row.description);

		// 删除 in the popup of a long press on 山丘's row
		list.getChildAt(2 - list.getFirstVisiblePosition()).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_content).performClick();
		assertEquals(Arrays.asList("小河 a second later " + river[2]), rows(list));
		// Deleting the row also removes the stranger's chat notice from the database.
		assertNull(new NoticeDao(me, app).findByRelateAndType(DalmeliaConstants.chatNoticeTag, Integer.parseInt(hill[0])));
		// A reload reads the database again, so the deleted row must not come back.
		pull(list);
		assertEquals(Arrays.asList("小河 a second later " + river[2]), rows(list));
		push.destroy();
	}

	@Test
	public void updateRowSaysLatestForTheSameVersion() throws Exception {
		MainActivityTab tab = start("13800000208").get();
		tab.findViewById(R.id.layout_me).performClick();
		View me = shown(tab).getView();
		// Clears earlier dialogs so getLatestDialog can only return one opened by this click.
		ShadowDialog.reset();
		ListView list = (ListView) me.findViewById(R.id.id_listview);
		// The update entry sits in row 0 of the me tab's list, built here directly from the
		// adapter.
		list.getAdapter().getView(0, null, list).findViewById(R.id.layout_update).performClick();
		RegisterLoginTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog latest = ShadowDialog.getLatestDialog();
		assertEquals("已是最新版本", ((TextView) latest.findViewById(R.id.dlg_content)).getText().toString());
		// No left button: the dialog offers a single button.
		assertNull(latest.findViewById(R.id.btn_left));
	}

	@Test
	public void linkWithMainTabFourShowsTheNewestPosts() throws Exception {
		ActivityController<MainActivityTab> controller = start("13800000209");
		MainActivityTab tab = controller.get();
		ViewPager pages = (ViewPager) tab.findViewById(R.id.viewpager);
		// After start the pager is on item 1; the new intent must move it to 0 and show the home
		// tab.
		assertEquals(1, pages.getCurrentItem());
		controller.newIntent(new Intent(tab, MainActivityTab.class).putExtra("maintab", 4));
		assertTrue(shown(tab) instanceof HomeFragment);
		assertEquals(0, pages.getCurrentItem());
	}
}
