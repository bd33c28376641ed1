package com.dalmelia.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.dalmelia.R;
import com.dalmelia.api.FlowerApi;
import com.dalmelia.api.ImageUploader;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J14: the topic detail opened for a topic id loads the topic from the server stand-in, likes it,
 * sends its author a flower, saves its picture, reports it through the menu's dialog and opens a
 * picture big; a topic its author deleted closes the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityReplyInfoTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	static String register(Context context, String mobile) {
		UserApi user = new UserApi(context);
		assertTrue(user.sendCodeWithKind(mobile, UserApi.kindRegister, "secret"));
		assertTrue(user.register(mobile, "secret", StandIn.lastCode(mobile), mobile));
		return user.getUserNumber();
	}

	static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String uploadPicture(Context context) throws Exception {
		File file = new File(context.getCacheDir(), "picture.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageUploader uploader = new ImageUploader(context);
		assertTrue(uploader.uploadImage(640, file.getPath()));
		return uploader.getImageUrl();
	}

	@Test
	public void topicLoadsAndIsLikedFloweredSavedAndReported() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int author = Integer.parseInt(register(context, "13900000201"));
		assertTrue(new FlowerApi(context).setFlowerEnabled(true));
		String picture = uploadPicture(context);
		int tid = new TopicApi(context).postTopic("a topic to read", picture, 0, 0, "", null);
		assertTrue(tid > 0);
		register(context, "13900000202");

		Intent intent = new Intent(context, ActivityReplyInfo.class).putExtra("replyinfo_pid", tid);
		ActivityReplyInfo activity = Robolectric.buildActivity(ActivityReplyInfo.class, intent).setup().get();
		settle(() -> activity.loadedIds.contains(tid));
		assertTrue(activity.loadedIds.contains(tid));
		assertEquals(tid, activity.currentItem.pid);

		activity.likeReply(tid, 0);
		settle(() -> activity.replyItems.get(0).likeCount == 1);
		assertEquals(1, activity.replyItems.get(0).likeCount);

		activity.sendFlowerRequest("flower", tid);
		settle(() -> activity.flowerUserIds.contains(author));
		assertTrue(activity.flowerUserIds.contains(author));
		assertEquals("发花成功", ShadowToast.getTextOfLatestToast());

		settle(() -> activity.getPageBitmap(activity.currentIndex) != null);
		activity.setPageState(activity.currentIndex, 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功保存到"));

		activity.showBanDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dlg_ok).performClick();
		assertEquals("感谢您的举报，我们会尽快处理!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTopicItsAuthorDeletedClosesTheDetail() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000204");
		TopicApi topics = new TopicApi(context);
		int tid = topics.postTopic("soon gone", "", 0, 0, "", null);
		assertTrue(topics.deleteTopic(tid));

		Intent intent = new Intent(context, ActivityReplyInfo.class).putExtra("replyinfo_pid", tid);
		ActivityReplyInfo activity = Robolectric.buildActivity(ActivityReplyInfo.class, intent).setup().get();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals("帖子已被删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureOpensBigAndClosesOnATap() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000203");
		String url = uploadPicture(context);
		Intent intent = new Intent(context, ActivityBigImage.class).putExtra("big_url", url);
		ActivityBigImage activity = Robolectric.buildActivity(ActivityBigImage.class, intent).setup().get();
		settle(() -> activity.getImageView().getDrawable() != null);
		assertTrue(activity.getImageView().getDrawable() != null);
		activity.findViewById(R.id.layout_main).performClick();
		assertTrue(activity.isFinishing());
	}
}
