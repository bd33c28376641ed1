package com.dalmelia.videorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.main.HomeFeedTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;
import com.dalmelia.topicdetail.ActivityReplyInfo;
import com.dalmelia.topicdetail.ShareInfo;
import com.dalmelia.video.MyVideoView;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * J18: from the start, the create button held down opens VideoRecorder; a take held past 6 s is
 * offered by its done button to VideoPublish, CoverPicker picks its cover, VideoPublish broadcasts
 * FINISH_VIDEO_RECORDER, and the home tab's VideoUploader sends it to the server stand-in in pieces
 * with its cover and publishes the video post, which the detail screen's video page plays on a
 * tap. Another user opens it from its card in the latest list: it plays, shares its cover, offers a
 * video's menu and names its liker once. A take changed after recording is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostTest {

	private String video;

	@Before
	public void logIn() {
		StandIn.start();
		StartApp.logIn("13900001801", "secret");
		video = MediaUtils.getDalmeliaDir(RuntimeEnvironment.getApplication()) + "video/" + VideoRecorder.VIDEO_FILE_NAME;
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
		for (int i = 0; i < 10; i++) {
			ShadowMediaMetadataRetriever.addFrame(video, i * 1000000L, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
		}
	}

	/** The take VideoRecorder leaves (the shadow recorder writes no file). */
	private void writeTake() throws Exception {
		byte[] bytes = new byte[300 * 1024];
		new Random(18).nextBytes(bytes);
		new File(video).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(bytes);
		}
	}

	private static MyVideoView videoView(View view) {
		return (MyVideoView) StartApp.find(view, v -> v instanceof MyVideoView);
	}

	/**
	 * From the start, the main tabs' create button held down opens VideoRecorder (on a phone with a
	 * back camera); its record button is held past the 6 s mark, and the take is there.
	 */
	private VideoRecorder record() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(15, 2, 2, 821000, 30, 640, 480, 3, 16000, 8000, 1, 0));
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_home);
		tabs.findViewById(R.id.btn_create).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals(VideoRecorder.class.getName(), open.getComponent().getClassName());
		VideoRecorder recorder = Robolectric.buildActivity(VideoRecorder.class, open).setup().get();
		recorder.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
		View button = recorder.findViewById(R.id.recorder);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Held until the progress bar has passed the 6 s mark (the timer runs in real time).
		View bar = recorder.findViewById(R.id.indicator_bar), mark = recorder.findViewById(R.id.indicator_separator);
		for (int i = 0; i < 150 && bar.getLayoutParams().width <= ((ViewGroup.MarginLayoutParams) mark.getLayoutParams()).leftMargin; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		writeTake(); // what the recorder would have written by now
		button.dispatchTouchEvent(MotionEvent.obtain(0, 7000, MotionEvent.ACTION_UP, 0, 0, 0));
		return recorder;
	}

	/** The publish screen that the recorder's done button opens for the take, with a text. */
	private VideoPublish publishScreen() throws Exception {
		VideoRecorder recorder = record();
		recorder.findViewById(R.id.btn_done).performClick();
		VideoPublish publish = Robolectric.buildActivity(VideoPublish.class, shadowOf(recorder).getNextStartedActivity()).setup().get();
		publish.onWindowFocusChanged(true);
		((EditText) publish.findViewById(R.id.edit)).setText("my first video");
		return publish;
	}

	@Test
	public void takeIsCoveredUploadedInPiecesPublishedAndPlayed() throws Exception {
		VideoPublish publish = publishScreen();

		publish.findViewById(R.id.img_cover).performClick();
		Intent toCover = shadowOf(publish).getNextStartedActivity();
		CoverPicker cover = Robolectric.buildActivity(CoverPicker.class, toCover).setup().get();
		cover.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		cover.findViewById(R.id.finish).performClick();
		shadowOf(publish).receiveResult(toCover, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());

		publish.findViewById(R.id.btn_next).performClick();
		if (!publish.isFinishing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.dlg_cancle).performClick();
		}
		assertTrue(publish.isFinishing());
		TopicApi mine = new TopicApi(publish);
		RegisterLoginTest.waitFor(() -> mine.loadMyTopics(0) && mine.getTopics().size() == 1);
		assertEquals(1, mine.getTopics().size());

		Intent toDetail = new Intent(publish, ActivityReplyInfo.class).putExtra("replyinfo_pid", mine.getTopics().get(0).first.getStatus()).putExtra("ISVIDEO", 2);
		ActivityReplyInfo detail = Robolectric.buildActivity(ActivityReplyInfo.class, toDetail).setup().get();
		RegisterLoginTest.waitFor(() -> videoView(detail.getWindow().getDecorView()) != null);
		MyVideoView player = videoView(detail.getWindow().getDecorView());
		// the play address comes from /video/play in the background; on the phone's wifi the page then plays it
		RegisterLoginTest.waitFor(() -> shadowOf(player).getVideoPath() != null);
		((View) player.getParent()).performClick();
		RegisterLoginTest.waitFor(() -> shadowOf(player).getVideoPath() != null);
		assertTrue(shadowOf(player).getVideoPath().endsWith(".mp4"));

		// A opens it from its card in the latest list (another topic fills the card's row): it plays
		String picture = mine.getTopics().get(0).first.getUserId();
		new TopicApi(publish).postTopic("another topic", picture, 0, 0, "", null);
		ActivityReplyinfoNewVideo video = Robolectric.buildActivity(ActivityReplyinfoNewVideo.class,
				HomeFeedTest.openCard("13900001802", mine.getTopics().get(0).first.getStatus())).setup().get();
		MyVideoView shown = videoView(video.getWindow().getDecorView());
		RegisterLoginTest.waitFor(() -> shadowOf(shown).getVideoPath() != null);
		assertTrue(shadowOf(shown).getVideoPath().endsWith(".mp4"));

		// 喜欢 (on the bar A sees) names A among the likers; a second like names A no second time
		boolean plain = video.findViewById(R.id.layout_bottom_tip).getVisibility() == View.VISIBLE;
		View like = video.findViewById(plain ? R.id.layout_bottom_tip_left : R.id.layout_bottom_tip_left_flower);
		like.performClick();
		RegisterLoginTest.waitFor(() -> likers(video).length() > 0);
		String me = new UserApi(video).getUserNumber(); // A has no nickname
		assertEquals(me, likers(video));
		like.performClick();

		// the more menu is a video's: 举报 and 刷新, no save rows
		video.findViewById(R.id.btn_more).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, menu.findViewById(R.id.layout_save_photo).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.text_report).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.text_refresh).getVisibility());

		// Weibo, QQ and Qzone answer 分享成功 with the cover as the picture; WeChat takes it without a failure toast
		for (int entry : new int[] { R.id.weibo, R.id.QQ_friends, R.id.QQ_zone, R.id.weixin }) {
			ShadowToast.reset();
			video.findViewById(R.id.layout_title_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(entry).performClick();
			ShareInfo share = ReflectionHelpers.getField(video, "shareInfo");
			RegisterLoginTest.waitFor(() -> share.tid == 0 && (entry == R.id.weixin || ShadowToast.getTextOfLatestToast() != null));
			assertEquals(entry == R.id.weixin ? null : "分享成功", ShadowToast.getTextOfLatestToast());
			assertEquals(picture, share.imageUrl);
		}
		// the second like's task ran before the shares' tasks (one after another), so it is answered
		assertEquals(me, likers(video));
	}

	/** The names the video screen's liked-by row shows. */
	private static String likers(ActivityReplyinfoNewVideo video) {
		ListView list = (ListView) StartApp.find(video.getWindow().getDecorView(), v -> v instanceof ListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) == 3) { // the liked-by row
				return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.first_tv)).getText().toString();
			}
		}
		return "";
	}

	@Test
	public void changedTakeIsRefused() throws Exception {
		VideoPublish publish = publishScreen();
		try (FileOutputStream out = new FileOutputStream(video, true)) {
			out.write(1); // changed after the recorder hashed it
		}
		publish.findViewById(R.id.btn_next).performClick();
		assertEquals("视频被篡改,请重新录制", ShadowToast.getTextOfLatestToast());
		assertTrue(!publish.isFinishing());
	}

	@Test
	public void heldRecordButtonRecordsATakeAndOffersIt() throws Exception {
		VideoRecorder recorder = record();
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.btn_done).getVisibility());
	}
}
