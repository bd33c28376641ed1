package com.dalmelia.chat;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.register;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dalmelia.CommonUtils;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.MatchActivityNew;
import com.dalmelia.R;
import com.dalmelia.SearchTest;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.ChatApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.emojicon.model.Emojicon;
import com.dalmelia.head.HeadTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.weimicreate.MediaUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandIn;

/**
 * J19: the chat with a peer, opened from his row in the search, shows the stored history, sends a text through the server
 * stand-in and shows a message that the message connection stored and announced; a text to a
 * peer who blocked the sender gets the blacklist tip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	private static long store(Context context, String peer, String text) {
		MessagePayload payload = new MessagePayload();
		payload.type = MessageCodec.TYPE_TEXT;
		payload.content = text;
		MessageRecord record = new MessageRecord();
		record.setContent(MessageCodec.serializeMessage(payload));
		record.setCount(2);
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
		Intent main = shadowOf(HeadTest.choose()).getNextStartedActivity();
		MainActivityTab tabs = Robolectric.buildActivity(MainActivityTab.class, main).setup().get();
		MyPostsTest.show(tabs, R.id.layout_discover);
		return SearchTest.chat(MyPostsTest.open(tabs, R.id.layout_search, MatchActivityNew.class), peer);
	}

	private static ChatMessage send(ChatActivity activity, String text) {
		activity.inputEdit.setText(text);
		activity.findViewById(R.id.btn_send).performClick();
		return row(activity, text);
	}

	private static ChatMessage row(ChatActivity activity, String content) {
		for (ChatMessage message : activity.messageList) {
			if (content.equals(message.content)) {
				return message;
			}
		}
		return null;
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
		settle(() -> sent.type == 4);
		assertEquals(4, sent.type);

		activity.onItemClick(null, Emojicon.fromCodePoint(0x1F60A));
		activity.findViewById(R.id.btn_send).performClick();
		assertNotNull(row(activity, new String(Character.toChars(0x1F60A))));
		activity.onItemClick(null, ChatActivity.createEmoticon("", R.drawable.emoticon_1));
		final ChatMessage emoticon = activity.messageList.get(activity.messageList.size() - 1);
		settle(() -> emoticon.type == 7);
		assertEquals(R.drawable.emoticon_1, emoticon.emoticonResId);

		long arrived = store(context, peer, "a new one");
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
		new ChatApi(Robolectric.buildActivity(Activity.class).create().get()).forbidUser(me, false);
		assertTrue(new UserApi(context).login("13900000013", "secret", CommonUtils.desEncrypt(me, "YOUR_KEY")));
		assertTrue(new UserApi(context).setFlower(false));

		final ChatActivity activity = open(peer);
		send(activity, "are you there");
		settle(() -> hasTip(activity, "您已被拉黑"));
		assertTrue(hasTip(activity, "您已被拉黑"));
	}

	@Test
	public void aPictureAndAVoiceNoteAreSentAndThePictureOpensFullScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String peer = register(context, "13900000015");
		register(context, "13900000016");
		final ChatActivity activity = open(peer);

		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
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
		activity.chatAdapter.dispatcher.notifyChanged(view);
		Intent big = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityChatBigImage.class.getName(), big.getComponent().getClassName());
		Robolectric.buildActivity(ActivityChatBigImage.class, big).setup();

		FileOutputStream voice = new FileOutputStream(activity.getChatDir() + "note.amr");
		voice.write(new byte[] { 35, 33, 65, 77, 82, 10 });
		voice.close();
		final ChatMessage note = new ChatMessage();
		note.id = 900001;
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
}
