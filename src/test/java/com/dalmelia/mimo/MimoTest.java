package com.dalmelia.mimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalmelia.R;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J23: DiscoverActivity opens MimoActivity; a recording handed on as CreateMimoActivity does is
 * published from MimoPulishActivity, uploaded by MimoActivity's receiver to the server stand-in,
 * listed again on refresh and opened in ActivityMimoDetail with its replies.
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

	@Test
	public void pickedBackgroundAndAvatarRecordingIsHandedOn() throws Exception {
		CreateMimoActivity create = Robolectric.buildActivity(CreateMimoActivity.class).setup().get();
		PickBackAndAvatarFragment picker = (PickBackAndAvatarFragment) create.getSupportFragmentManager().findFragmentById(R.id.choose_frag);
		RegisterLoginTest.waitFor(() -> picker.avatarGroups.size() > 0);
		((PickerPagerViewGroup) picker.backgroundGroups.get(0)).itemViews.get(1).performClick();
		((PickerPagerViewGroup) picker.avatarGroups.get(0)).itemViews.get(0).performClick();
		create.findViewById(R.id.btn_next_foredit).performClick();
		CreateMimoActivity.msPerPixel = 1;
		create.recorderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		try (FileOutputStream out = new FileOutputStream(create.getAudioPath())) {
			out.write(new byte[4096]);
		}
		RegisterLoginTest.waitFor(() -> create.uiStatus == UiStatus.UISTATUS_CHOOSE_RECORD_DONE);
		create.findViewById(R.id.btn_done).performClick();
		Intent handed = shadowOf(create).getNextStartedActivity();
		assertEquals(MimoPulishActivity.class.getName(), handed.getComponent().getClassName());
		assertEquals(create.getAudioPath(), handed.getStringExtra("audio_path"));
		assertEquals(picker.backgroundItems[1].value, handed.getStringExtra("bk_url"));
	}

	@Test
	public void emptyDescriptionIsRefused() {
		MimoPulishActivity publish = Robolectric.buildActivity(MimoPulishActivity.class, recorded("/no/file.amr")).setup().get();
		publish.findViewById(R.id.btn_next).performClick();
		assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
		assertTrue(!publish.isFinishing());
	}
}
