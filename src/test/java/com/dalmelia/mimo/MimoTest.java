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

import com.dalmelia.CoverActivity;
import com.dalmelia.R;
import com.dalmelia.api.AvatarItem;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.loadimage.ImageFileCache;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.weimicreate.MediaUtils;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandIn;

/**
 * J23: DiscoverActivity opens MimoActivity; a recording handed on as CreateMimoActivity does is
 * published from MimoPulishActivity, uploaded by MimoActivity's receiver to the server stand-in,
 * listed again on refresh and opened in ActivityMimoDetail with its replies. From the start, posts
 * made in CreateMimoActivity with different backgrounds and avatars list with their own, and a tap
 * in each one's detail plays its own audio and its avatar's frames.
 */
@RunWith(RobolectricTestRunner.class)
public class MimoTest {

	@Before
	public void logIn() {
		StandIn.start();
		RegisterLoginTest.logIn("13900002301", "secret");
	}

	private static Intent recorded(String audio) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MimoPulishActivity.class);
		intent.putExtra("audio_path", audio);
		intent.putExtra("duration", "5");
		intent.putExtra("mimoi_id", "1");
		intent.putExtra("bk_url", "http://127.0.0.1/files/bg.jpg");
		return intent;
	}

	@Test
	public void recordingIsPublishedListedAndOpened() throws Exception {
		DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
		discover.findViewById(R.id.text_enter_mimo).performClick();
		MimoActivity mimo = Robolectric.buildActivity(MimoActivity.class, shadowOf(discover).getNextStartedActivity()).setup().get();
		String audio = MediaUtils.getDalmeliaDir(mimo) + "mimo.amr";
		try (FileOutputStream out = new FileOutputStream(audio)) {
			out.write(new byte[4096]);
		}
		MimoPulishActivity publish = Robolectric.buildActivity(MimoPulishActivity.class, recorded(audio)).setup().get();
		((EditText) publish.findViewById(R.id.edit)).setText("listen to this");
		publish.findViewById(R.id.btn_next).performClick();
		RegisterLoginTest.waitFor(() -> mimo.uploadSuccessLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, mimo.uploadSuccessLayout.getVisibility());

		mimo.loadPage(0);
		RegisterLoginTest.waitFor(() -> mimo.adapter.getItemAt(0) != null && mimo.adapter.getItemAt(0).type == MimoListAdapter.TYPE_MIMO);
		assertEquals("listen to this", mimo.adapter.getItemAt(0).content);
		new ReplyApi(mimo).addReply(mimo.adapter.getItemAt(0).tid, 0, "nice voice", 116.4, 39.9, false);
		mimo.adapter.openDetail(0);
		Intent toDetail = shadowOf(mimo).getNextStartedActivity();
		ActivityMimoDetail detail = Robolectric.buildActivity(ActivityMimoDetail.class, toDetail).setup().get();
		RegisterLoginTest.waitFor(() -> detail.replyItems.stream().anyMatch(r -> "nice voice".equals(r.content)));
		assertTrue(detail.replyItems.stream().anyMatch(r -> "nice voice".equals(r.content)));

		detail.sendReply(0, "sent from detail", 39.9, 116.4);
		RegisterLoginTest.waitFor(() -> detail.replyItems.stream().anyMatch(r -> "sent from detail".equals(r.content)));
		assertTrue(detail.replyItems.stream().anyMatch(r -> "sent from detail".equals(r.content)));
	}

	/** A view under root that a listener of the given type listens to, such as MimoActivity's + button. */
	private static View clickedBy(View root, Class<?> listener) {
		if (listener.isInstance(shadowOf(root).getOnClickListener())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = clickedBy(((ViewGroup) root).getChildAt(i), listener);
			if (found != null) {
				return found;
			}
		}
		return null;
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
	 * From MimoActivity's + button: CreateMimoActivity with the background and avatar at CHOICE, a
	 * recording, and MimoPulishActivity, whose text names the choice; returns the picker.
	 */
	private static PickBackAndAvatarFragment publish(MimoActivity mimo, int choice) throws Exception {
		clickedBy(mimo.getWindow().getDecorView(), CreateClickListener.class).performClick();
		CreateMimoActivity create = Robolectric.buildActivity(CreateMimoActivity.class, shadowOf(mimo).getNextStartedActivity()).setup().get();
		PickBackAndAvatarFragment picker = (PickBackAndAvatarFragment) create.getSupportFragmentManager().findFragmentById(R.id.choose_frag);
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
		MimoPulishActivity publish = Robolectric.buildActivity(MimoPulishActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
		((EditText) publish.findViewById(R.id.edit)).setText(String.valueOf(choice));
		publish.findViewById(R.id.btn_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RegisterLoginTest.waitFor(() -> mimo.canRecord);
		return picker;
	}

	@Test
	public void postsWithTheirOwnAvatarsPlayTheirOwnAudioAndFrames() throws Exception {
		List<DataSource> played = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(5000, 0);
		});
		Robolectric.buildActivity(CoverActivity.class).setup();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		RegisterLoginTest.waitFor(() -> app.peekNextStartedActivity() != null);
		MainActivityTab tab = Robolectric.buildActivity(MainActivityTab.class, app.getNextStartedActivity()).setup().get();
		tab.findViewById(R.id.layout_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tab.findViewById(R.id.layout_mimo).performClick();
		MimoActivity mimo = Robolectric.buildActivity(MimoActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		PickBackAndAvatarFragment[] pickers = { null, publish(mimo, 1), publish(mimo, 2) };

		mimo.loadPage(0);
		RegisterLoginTest.waitFor(() -> mimo.adapter.getItemAt(1) != null && mimo.adapter.getItemAt(1).type == MimoListAdapter.TYPE_MIMO);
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

	@Test
	public void emptyDescriptionIsRefused() {
		MimoPulishActivity publish = Robolectric.buildActivity(MimoPulishActivity.class, recorded("/no/file.amr")).setup().get();
		publish.findViewById(R.id.btn_next).performClick();
		assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
		assertTrue(!publish.isFinishing());
	}
}
