package com.dalmelia.videorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.dalmelia.R;
import com.dalmelia.api.TopicApi;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.weimicreate.CreatePostTest;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J18: a recorded take goes to VideoPublish as VideoRecorder hands it on; publishing broadcasts
 * FINISH_VIDEO_RECORDER, and the home tab's VideoUploader sends it to the server stand-in in
 * pieces with its cover and publishes the video post. A take changed after recording is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostTest {

	private String video;

	@Before
	public void recordTake() throws Exception {
		StandIn.start();
		CreatePostTest.logIn("13900001801");
		video = MediaUtils.getDalmeliaDir(org.robolectric.RuntimeEnvironment.getApplication()) + "take.mp4";
		byte[] bytes = new byte[300 * 1024];
		new Random(18).nextBytes(bytes);
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(bytes);
		}
		ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
	}

	private VideoPublish publishScreen(String md5) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoPublish.class);
		intent.putExtra("video_path", video);
		intent.putExtra("video_md5", md5);
		VideoPublish publish = Robolectric.buildActivity(VideoPublish.class, intent).setup().get();
		publish.onWindowFocusChanged(true);
		((EditText) publish.findViewById(R.id.edit)).setText("my first video");
		return publish;
	}

	@Test
	public void takeIsUploadedInPiecesAndPublished() throws Exception {
		Robolectric.buildActivity(MainActivityTab.class).setup();
		VideoPublish publish = publishScreen(FileHasher.md5(new File(video)));
		publish.findViewById(R.id.btn_next).performClick();
		if (!publish.isFinishing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.dlg_cancle).performClick();
		}
		assertTrue(publish.isFinishing());
		TopicApi mine = new TopicApi(publish);
		CreatePostTest.waitFor(() -> mine.loadMyTopics(0) && mine.networkType().size() == 1);
		assertEquals(1, mine.networkType().size());
	}

	@Test
	public void changedTakeIsRefused() throws Exception {
		VideoPublish publish = publishScreen("0123456789abcdef0123456789abcdef");
		publish.findViewById(R.id.btn_next).performClick();
		assertEquals("视频被篡改,请重新录制", ShadowToast.getTextOfLatestToast());
		assertTrue(!publish.isFinishing());
	}
}
