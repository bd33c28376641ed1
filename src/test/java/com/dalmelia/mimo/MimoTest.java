package com.dalmelia.mimo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.AvatarItem;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.loadimage.ImageFileCache;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.newreplyinfo.struReplyItem;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandIn;

/**
 * J23: from the start, the discover tab opens MimoActivity; a recording made in CreateMimoActivity
 * is published from MimoPulishActivity, uploaded by MimoActivity's receiver to the server stand-in,
 * listed again on refresh and opened in ActivityMimoDetail with its replies, where the post's like
 * counts on the bar at once and a reply is liked (by the post's author too) and reported. Posts
 * made with different backgrounds and avatars list with their own, and a tap in each one's detail
 * plays its own audio and its avatar's frames.
 */
@RunWith(RobolectricTestRunner.class)
public class MimoTest {

	@Before
	public void logIn() {
		StandIn.start();
		StartApp.logIn("13900002301", "secret");
	}

	/** MimoActivity as a user opens it: from the start, the discover tab's mimo entry. */
	private static MimoActivity mimo() throws Exception {
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_discover);
		return MyPostsTest.open(tabs, R.id.layout_mimo, MimoActivity.class);
	}

	@Test
	public void recordingIsPublishedListedAndOpened() throws Exception {
		MimoActivity mimo = mimo();
		publish(mimo, 1, new PickBackAndAvatarFragment[2]);
		RegisterLoginTest.waitFor(() -> mimo.uploadSuccessLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, mimo.uploadSuccessLayout.getVisibility());

		mimo.loadPage(0);
		RegisterLoginTest.waitFor(() -> mimo.adapter.getItemAt(0) != null && mimo.adapter.getItemAt(0).type == MimoListAdapter.TYPE_MIMO);
		assertEquals("1", mimo.adapter.getItemAt(0).content);
		new ReplyApi(mimo).addReply(mimo.adapter.getItemAt(0).tid, 0, "nice voice", 116.4, 39.9, false);
		mimo.adapter.openDetail(0);
		Intent toDetail = shadowOf(mimo).getNextStartedActivity();
		ActivityMimoDetail detail = Robolectric.buildActivity(ActivityMimoDetail.class, toDetail).setup().get();
		RegisterLoginTest.waitFor(() -> detail.replyItems.stream().anyMatch(r -> "nice voice".equals(r.content)));
		assertTrue(detail.replyItems.stream().anyMatch(r -> "nice voice".equals(r.content)));

		// its share hands the post to Weibo (J28), as the topic detail's does
		detail.findViewById(R.id.layout_title_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weibo).performClick();
		RegisterLoginTest.waitFor(() -> ShadowToast.showedToast("分享成功"));
		assertTrue(ShadowToast.showedToast("分享成功"));

		detail.sendReply(0, "sent from detail", 39.9, 116.4);
		RegisterLoginTest.waitFor(() -> detail.replyItems.stream().anyMatch(r -> "sent from detail".equals(r.content)));
		assertTrue(detail.replyItems.stream().anyMatch(r -> "sent from detail".equals(r.content)));
	}

	/** A view under root that a listener of the given type listens to, such as MimoActivity's + button. */
	private static View clickedBy(View root, Class<?> listener) {
		return StartApp.find(root, v -> listener.isInstance(shadowOf(v).getOnClickListener()));
	}

	/** Taps a picker item and waits until what it downloads is in place. */
	private static void pick(View group, int index) throws InterruptedException {
		PickerPagerViewItem item = (PickerPagerViewItem) ((PickerPagerViewGroup) group).itemViews.get(index);
		item.performClick();
		RegisterLoginTest.waitFor(() -> item.loadTask == null);
	}

	private static byte[] sound(int choice) {
		byte[] bytes = new byte[4096];
		Arrays.fill(bytes, (byte) choice);
		return bytes;
	}

	/**
	 * From MimoActivity's + button: CreateMimoActivity with the background and avatar at CHOICE,
	 * whose picker it puts in PICKERS, and a recording; returns MimoPulishActivity.
	 */
	private static MimoPulishActivity record(MimoActivity mimo, int choice, PickBackAndAvatarFragment[] pickers) throws Exception {
		clickedBy(mimo.getWindow().getDecorView(), CreateClickListener.class).performClick();
		CreateMimoActivity create = Robolectric.buildActivity(CreateMimoActivity.class, shadowOf(mimo).getNextStartedActivity()).setup().get();
		PickBackAndAvatarFragment picker = (PickBackAndAvatarFragment) create.getSupportFragmentManager().findFragmentById(R.id.choose_frag);
		pickers[choice] = picker;
		RegisterLoginTest.waitFor(() -> picker.avatarGroups.size() > 0);
		pick(picker.backgroundGroups.get(0), choice);
		pick(picker.avatarGroups.get(0), choice);
		create.findViewById(R.id.btn_next_foredit).performClick();
		CreateMimoActivity.msPerPixel = 1;
		create.recorderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		try (FileOutputStream out = new FileOutputStream(create.getAudioPath())) {
			out.write(sound(choice));
		}
		RegisterLoginTest.waitFor(() -> create.uiStatus == UiStatus.UISTATUS_CHOOSE_RECORD_DONE);
		create.findViewById(R.id.btn_done).performClick();
		return Robolectric.buildActivity(MimoPulishActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
	}

	/** Records as record() does and publishes it with a text that names the choice. */
	private static void publish(MimoActivity mimo, int choice, PickBackAndAvatarFragment[] pickers) throws Exception {
		MimoPulishActivity publish = record(mimo, choice, pickers);
		((EditText) publish.findViewById(R.id.edit)).setText(String.valueOf(choice));
		publish.findViewById(R.id.btn_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RegisterLoginTest.waitFor(() -> mimo.canRecord);
	}

	@Test
	public void postsWithTheirOwnAvatarsPlayTheirOwnAudioAndFrames() throws Exception {
		List<DataSource> played = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(5000, 0);
		});
		MimoActivity mimo = mimo();
		PickBackAndAvatarFragment[] pickers = new PickBackAndAvatarFragment[3];
		publish(mimo, 1, pickers);
		publish(mimo, 2, pickers);

		mimo.loadPage(0);
		RegisterLoginTest.waitFor(() -> mimo.adapter.getItemAt(1) != null && mimo.adapter.getItemAt(1).type == MimoListAdapter.TYPE_MIMO
				&& "1".equals(mimo.adapter.getItemAt(1).content));
		for (int position = 0; position < 2; position++) {
			MimoItemData row = mimo.adapter.getItemAt(position);
			int choice = Integer.parseInt(row.content);
			AvatarItem avatar = pickers[choice].avatarItems[choice];
			assertEquals(avatar.thumb, row.doll);
			assertEquals(pickers[choice].backgroundItems[choice].value, row.thumb);
			View rowView = mimo.adapter.getView(position, null, mimo.listView);
			((MimoItemViewHolder) rowView.getTag()).praiseIconView.performClick();
			ActivityController<ActivityMimoDetail> opened = Robolectric.buildActivity(ActivityMimoDetail.class, shadowOf(mimo).getNextStartedActivity()).setup();
			ActivityMimoDetail detail = opened.get();
			RegisterLoginTest.waitFor(() -> detail.topicItem.frameUrl != null);
			String audio = new ImageFileCache(detail).getPathForUrlSize(detail.topicItem.soundUrl, 2);
			played.clear();
			detail.headerViewHolder.frameView.performClick();
			RegisterLoginTest.waitFor(() -> !played.isEmpty());
			assertEquals(DataSource.toDataSource(audio), played.get(0));
			assertArrayEquals(sound(choice), Files.readAllBytes(Paths.get(audio)));
			assertEquals(avatar.playUrl, detail.topicItem.frameUrl);
			assertEquals(3, ((AnimationDrawable) detail.headerViewHolder.frameView.getBackground()).getNumberOfFrames());
			opened.pause().stop().destroy();
		}
	}

	/** The detail of mimo post TID, opened from its row (the newest) in MimoActivity, with its replies. */
	private static ActivityMimoDetail detail(int tid) throws Exception {
		MimoActivity mimo = mimo();
		mimo.loadPage(0);
		RegisterLoginTest.waitFor(() -> mimo.adapter.getItemAt(0) != null && mimo.adapter.getItemAt(0).tid == tid);
		mimo.adapter.openDetail(0);
		ActivityMimoDetail detail = Robolectric.buildActivity(ActivityMimoDetail.class, shadowOf(mimo).getNextStartedActivity()).setup().get();
		RegisterLoginTest.waitFor(() -> detail.replyItems.stream().filter(r -> r.type == 0).count() == 2);
		return detail;
	}

	/** The view of reply RID's row in the detail's list. */
	private static View row(ActivityMimoDetail detail, int rid) {
		struReplyItem reply = detail.replyItems.stream().filter(r -> r.type == 0 && r.rid == rid).findFirst().get();
		return detail.adapter.getView(detail.replyItems.indexOf(reply), null, detail.listView);
	}

	/**
	 * Whether reply RID of post TID is there and liked by the user logged in, both in the stand-in's
	 * replies and in the detail's rows.
	 */
	private static boolean liked(ActivityMimoDetail detail, int tid, int rid) {
		ReplyApi stored = new ReplyApi(RuntimeEnvironment.getApplication());
		return stored.loadReplies(tid, 0, 0, 20) && stored.getReplies().stream().anyMatch(r -> r.rid == rid && r.praised == 1)
				&& detail.replyItems.stream().anyMatch(r -> r.rid == rid && r.praised == 1);
	}

	/**
	 * In a post's detail the bar's like counts the post's like at once, a reply's 赞 likes it, the post's
	 * author's too, and its menu's 举报 reports that reply.
	 */
	@Test
	public void aReplyIsLikedAndReportedInTheDetail() throws Exception {
		MimoActivity mine = mimo();
		MimoPulishActivity publish = record(mine, 1, new PickBackAndAvatarFragment[2]);
		((EditText) publish.findViewById(R.id.edit)).setText("to reply to");
		publish.findViewById(R.id.btn_next).performClick();
		RegisterLoginTest.waitFor(() -> mine.uploadSuccessLayout.getVisibility() == View.VISIBLE);
		mine.loadPage(0);
		RegisterLoginTest.waitFor(() -> mine.adapter.getItemAt(0) != null && "to reply to".equals(mine.adapter.getItemAt(0).content));
		int tid = mine.adapter.getItemAt(0).tid;
		int authors = new ReplyApi(mine).addReply(tid, 0, "the author's", 116.4, 39.9, false).rid;
		StartApp.logIn("13900002311", "secret");
		int readers = new ReplyApi(mine).addReply(tid, 0, "a reader's", 116.4, 39.9, false).rid;

		ActivityMimoDetail detail = detail(tid);
		// the like button of the bar: the post's like counts on it at once
		detail.bottomTipLeft.performClick();
		RegisterLoginTest.waitFor(() -> "1".equals(detail.likeNumView.getText().toString()));
		assertEquals("1", detail.likeNumView.getText().toString());
		row(detail, authors).findViewById(R.id.layout_praise).performClick();
		RegisterLoginTest.waitFor(() -> liked(detail, tid, authors));
		assertTrue(liked(detail, tid, authors));
		row(detail, authors).findViewById(R.id.layout_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_report).performClick();
		RegisterLoginTest.waitFor(() -> StandIn.reports(authors) == 1);
		assertEquals(1, StandIn.reports(authors));
		assertEquals(0, StandIn.reports(tid));

		StartApp.logIn("13900002301", "secret");
		ActivityMimoDetail authorsDetail = detail(tid);
		row(authorsDetail, readers).findViewById(R.id.layout_praise).performClick();
		RegisterLoginTest.waitFor(() -> liked(authorsDetail, tid, readers));
		assertTrue(liked(authorsDetail, tid, readers));
	}

	@Test
	public void emptyDescriptionIsRefused() throws Exception {
		MimoPulishActivity publish = record(mimo(), 1, new PickBackAndAvatarFragment[2]);
		publish.findViewById(R.id.btn_next).performClick();
		assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
		assertTrue(!publish.isFinishing());
	}
}
