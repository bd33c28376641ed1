/*
 * Drives ChatActivity through its send and receive paths, each chat opened the way a user opens
 * it, from the search or from the chat tab. Messages are put into the local store with store(),
 * read back from the activity's messageList, and found by content. Asynchronous results are
 * awaited with settle on a message's type and then asserted. Head pictures are compared by their
 * centre pixel with the picture the server serves. Pictures, voice notes and emoticons go in
 * through onActivityResult, onItemClick and the adapter's event dispatcher, with no camera or
 * recorder.
 */
package com.dalmelia.chat;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.register;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalmelia.CommonUtils;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.MatchActivityNew;
import com.dalmelia.R;
import com.dalmelia.SearchTest;
import com.dalmelia.StartApp;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.ChatApi;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.connection.PushServiceTest;
import com.dalmelia.emojicon.model.Emojicon;
import com.dalmelia.head.HeadTest;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.main.MainTabsTest;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.push.service.PushService;
import com.dalmelia.weimicreate.MediaUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;

import standin.StandIn;

/**
 * J19: the chat with a peer, opened from his row in the search, shows the stored history, sends a text through the server
 * stand-in and shows a message that the message connection stored and announced; a text to a
 * peer who blocked the sender gets the blacklist tip. A stranger's chat, opened from his row in the
 * chat tab, shows his head beside his messages and the user's own beside hers, and her answer
 * gets no warning tip, as he wrote first; her last words stay in his row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	/**
	 * Inserts a text message from PEER into the local store, serialized by MessageCodec, and
	 * returns the id insertMessage gives; the arrival broadcast carries that id as chatid.
	 */
	private static long store(Context context, String peer, String text) {
		MessagePayload payload = new MessagePayload();
		payload.type = MessageCodec.TYPE_TEXT;
		payload.content = text;
		MessageRecord record = new MessageRecord();
		record.setContent(MessageCodec.serializeMessage(payload));
		record.setCount(2);
		// The record's type holds the peer's numeric id, so PEER must parse as an integer.
		record.setType(Integer.valueOf(peer));
		record.setStatus(101);
		record.setAddTime(System.currentTimeMillis());
		record.setModTime(System.currentTimeMillis());
		return new ApiFacade(context).insertMessage(context, record);
	}

	/**
	 * The chat with PEER as a user opens it: from the start, once the head chooser is passed, the
	 * chat button of his row in the discover tab's search.
	 */
	private static ChatActivity open(String peer) throws Exception {
		// HeadTest.choose returns the activity past the head chooser; the main tabs are built from
		// the intent it started.
		Intent main = shadowOf(HeadTest.choose()).getNextStartedActivity();
		MainActivityTab tabs = Robolectric.buildActivity(MainActivityTab.class, main).setup().get();
		MyPostsTest.show(tabs, R.id.layout_discover);
		return SearchTest.chat(MyPostsTest.open(tabs, R.id.layout_search, MatchActivityNew.class), peer);
	}

	private static ChatMessage send(ChatActivity activity, String text) {
		activity.inputEdit.setText(text);
		activity.findViewById(R.id.btn_send).performClick();
		// The sent message is looked up right after the click, so null here means the activity did
		// not add it at once.
		return row(activity, text);
	}

	private static ChatMessage row(ChatActivity activity, String content) {
		for (ChatMessage message : activity.messageList) {
			// Returns the first message whose content is exactly this text, or null.
			if (content.equals(message.content)) {
				return message;
			}
		}
		return null;
	}

	/** The colour amid the head at URL, as the server serves it. */
	private static int colour(String url) throws Exception {
		// Decodes the picture as the server serves it and samples its centre pixel; for a 64 by 64
		// image that is pixel (32, 32).
		Bitmap head = BitmapFactory.decodeStream(new URL(url).openStream());
		return head.getPixel(head.getWidth() / 2, head.getHeight() / 2);
	}

	/** The colour amid the head beside the message CONTENT. */
	private static int head(ChatActivity activity, String content) {
		int position = activity.messageList.indexOf(row(activity, content));
		// A fresh row view is built from the adapter at the message's position, so the head it
		// binds can be read without a laid-out list.
		ImageView head = (ImageView) activity.chatAdapter.getView(position, null, null).findViewById(R.id.image_head);
		Bitmap picture = ((BitmapDrawable) head.getDrawable()).getBitmap();
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	private static boolean hasTip(ChatActivity activity, String start) {
		for (ChatMessage message : activity.messageList) {
			if (message.content != null && message.content.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void historyShowsTextIsSentAndAnArrivingMessageShows() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String peer = register(context, "13900000011");
		register(context, "13900000012");
		store(context, peer, "hello from history");

		ChatActivity activity = open(peer);
		assertNotNull(row(activity, "hello from history"));

		final ChatMessage sent = send(activity, "hi there");
		assertEquals("hi there", sent.content);
		// The sent text is awaited until its type becomes 4, the value the assertion below also
		// requires.
		settle(() -> sent.type == 4);
		assertEquals(4, sent.type);

		// An emoji is picked and then sent with the send button; the message is found by the
		// character built from the code point.
		activity.onItemClick(null, Emojicon.fromCodePoint(0x1F60A));
		activity.findViewById(R.id.btn_send).performClick();
		assertNotNull(row(activity, new String(Character.toChars(0x1F60A))));
		// A built-in emoticon is sent on the pick alone, with no send click, so the last message
		// is taken straight after the pick.
		activity.onItemClick(null, ChatActivity.createEmoticon("", R.drawable.emoticon_1));
		final ChatMessage emoticon = activity.messageList.get(activity.messageList.size() - 1);
		settle(() -> emoticon.type == 7);
		assertEquals(R.drawable.emoticon_1, emoticon.emoticonResId);

		long arrived = store(context, peer, "a new one");
		// The broadcast names the stored message id and the peer's uid; one idle of the main
		// looper is enough for the receiver to add the message.
		context.sendBroadcast(new Intent(DalmeliaConstants.chatMessageReceived)
				.putExtra("chatid", arrived).putExtra("uid", Integer.valueOf(peer)));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(row(activity, "a new one"));
	}

	@Test
	public void aTextToAPeerWhoBlockedTheSenderGetsTheBlacklistTip() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String me = register(context, "13900000013");
		String peer = register(context, "13900000014");
		// forbidUser with the sender's id is the block the tip is expected from; the login right
		// after makes the sender the current user for the chat.
		new ChatApi(Robolectric.buildActivity(Activity.class).create().get()).forbidUser(me, false);
		assertTrue(new UserApi(context).login("13900000013", "secret", CommonUtils.desEncrypt(me, "YOUR_KEY")));
		assertTrue(new UserApi(context).setFlower(false));

		final ChatActivity activity = open(peer);
		send(activity, "are you there");
		settle(() -> hasTip(activity, "您已被拉黑"));
		assertTrue(hasTip(activity, "您已被拉黑"));
	}

	@Test
	public void aStrangersChatFromHisRowShowsEachOnesHeadAndHisRowKeepsHimWithTheDraft() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000017", "secret");
		assertTrue(new UserApi(context).setFlower(false));
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_chat);
		// The push service is run so the stranger's message can reach the device, and it is
		// destroyed at the end of the test.
		ServiceController<PushService> push = PushServiceTest.run();
		String[] river = MainTabsTest.stranger("river-phone", "小河", 2);
		// river holds the stranger's details; river[2] serves below as his head URL and as part of
		// his row's text.
		MainTabsTest.send(river, Integer.parseInt(new UserApi(context).getUserNumber()), "hello from the river");
		ListView list = MainTabsTest.recentChats(tabs);
		// The list is pulled to refresh before the row at position 1 is clicked to open his chat.
		MainTabsTest.pull(list);
		list.performItemClick(null, 1, 0);
		final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		send(activity, "see you");
		assertFalse(hasTip(activity, "微密提示"));
		int his = colour(river[2]), mine = colour(new ProfileSettings(context).getHeadUrl());
		// Heads load asynchronously, so both centre colours are awaited together before they are
		// asserted.
		settle(() -> head(activity, "hello from the river") == his && head(activity, "see you") == mine);
		assertEquals(his, head(activity, "hello from the river"));
		assertEquals(mine, head(activity, "see you"));

		activity.onBackPressed();
		// After going back there should be exactly one row, with his name, the last text sent and
		// his head URL joined by spaces.
		RegisterLoginTest.waitFor(() -> MainTabsTest.rows(list).equals(Arrays.asList("小河 see you " + river[2])));
		assertEquals(Arrays.asList("小河 see you " + river[2]), MainTabsTest.rows(list));
		// Destroying the push service ends it before the next test starts.
		push.destroy();
	}

	@Test
	public void aPictureAndAVoiceNoteAreSentAndThePictureOpensFullScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String peer = register(context, "13900000015");
		register(context, "13900000016");
		final ChatActivity activity = open(peer);

		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The picture is written to the camera temp file before onActivityResult, which gets no
		// data intent, so the file is its only source.
		FileOutputStream out = new FileOutputStream(MediaUtils.getDalmeliaDir(activity) + ChatActivity.cameraTempFileName);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		activity.onActivityResult(ChatActivity.REQUEST_CAMERA, Activity.RESULT_OK, null);
		final ChatMessage picture = activity.messageList.get(activity.messageList.size() - 1);
		settle(() -> picture.type == 11);
		assertEquals(11, picture.type);
		assertTrue(picture.content.startsWith("http://127.0.0.1"));

		ChatEvent view = new ChatEvent();
		view.type = ChatEvent.ACTION_VIEW_BIG_IMAGE;
		view.messageId = picture.id;
		// The view event goes through the adapter's dispatcher as a tap would, and it should start
		// ActivityChatBigImage, which is then built to check that it opens.
		activity.chatAdapter.dispatcher.notifyChanged(view);
		Intent big = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityChatBigImage.class.getName(), big.getComponent().getClassName());
		Robolectric.buildActivity(ActivityChatBigImage.class, big).setup();

		FileOutputStream voice = new FileOutputStream(activity.getChatDir() + "note.amr");
		// A few bytes are written as the voice note file; the message refers to the file by its
		// name in the chat directory.
		voice.write(new byte[] { 35, 33, 65, 77, 82, 10 });
		voice.close();
		final ChatMessage note = new ChatMessage();
		note.id = 900001;
		// The note starts as type 15, and the resend event should move it to 13.
		note.type = 15;
		note.fromSelf = true;
		note.content = "note.amr";
		activity.addMessage(note);
		ChatEvent resend = new ChatEvent();
		resend.type = ChatEvent.ACTION_SEND_VOICE;
		resend.messageId = note.id;
		activity.chatAdapter.dispatcher.notifyChanged(resend);
		settle(() -> note.type == 13);
		assertEquals(13, note.type);
	}

	@Test
	public void aPicturePickedFromACloudProviderLeavesTheChatOpen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String peer = register(context, "13900004331");
		register(context, "13900004332");
		ChatActivity activity = open(peer);
		int rows = activity.messageList.size();

		// A cloud provider's picture has a name but no file path column.
		Uri picked = Uri.parse("content://cloud.pictures/document/7");
		RoboCursor cursor = new RoboCursor();
		// Only a display name column is given, so the pick has no file path to read.
		cursor.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		cursor.setResults(new Object[][] { { "beach.jpg" } });
		shadowOf(activity.getContentResolver()).setCursor(picked, cursor);
		activity.onActivityResult(ChatActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(picked));
		// An unchanged row count shows the pick added nothing, and reaching this line shows
		// onActivityResult returned without throwing.
		assertEquals(rows, activity.messageList.size());
	}
}
