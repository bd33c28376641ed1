package com.dalmelia.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelia.StartApp;
import com.dalmelia.R;
import com.dalmelia.api.FlowerApi;
import com.dalmelia.api.ImageUploader;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ListItemReplyInfoLouzhu;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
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
 * J14: the topic detail opened for a topic id shows the topic and its replies from the server
 * stand-in; a reply is sent from the bottom bar; the topic is liked, its author gets a flower, it
 * is reported from the more menu (menu and dialog show their choices in words), its picture is
 * saved and opened big; a topic its author deleted closes the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityReplyInfoTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	/**
	 * The code must be sent before StandIn.lastCode can hand it back. The mobile number doubles as
	 * the fourth argument to register. The returned user number is the one that postTopic parses
	 * into authorId.
	 */
	public static String register(Context context, String mobile) {
		UserApi user = new UserApi(context);
		assertTrue(user.sendCodeWithKind(mobile, UserApi.kindRegister, "secret"));
		assertTrue(user.register(mobile, "secret", StandIn.lastCode(mobile), mobile));
		return user.getUserNumber();
	}

	/**
	 * The loop runs at most 100 rounds. Each round runs the queued main-looper tasks, then sleeps
	 * 50 ms so background requests can answer, which comes to about 5 s at most. The last idle
	 * runs whatever the final answer posted. settle never fails by itself, so callers assert
	 * afterwards.
	 */
	public static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call overwrites the same 40x40 red PNG in the cache dir. The test fails unless
	 * uploadImage (given 640) reports success, and the result is the URL the uploader holds after
	 * the upload.
	 */
	public static String uploadPicture(Context context) throws Exception {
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

	/** The author of the topic that postTopic posted last. */
	static int authorId;

	/** Posts a topic with a picture as a new author who takes flowers, then logs in a new reader. */
	static int postTopic(Context context, String author, String reader) throws Exception {
		// The order matters. setFlowerEnabled and postTopic must run while the author is the
		// registered user, and registering the reader last makes the test's later likes, flowers
		// and reports come from someone other than the author.
		authorId = Integer.parseInt(register(context, author));
		assertTrue(new FlowerApi(context).setFlowerEnabled(true));
		int tid = new TopicApi(context).postTopic("a topic to read", uploadPicture(context), 0, 0, "", null);
		assertTrue(tid > 0);
		register(context, reader);
		return tid;
	}

	/** Opens the detail as a reply notice does (replyinfo_pid, SHOWREPLY) and waits for the topic. */
	static ActivityReplyInfo open(Context context, int tid) throws InterruptedException {
		// SHOWREPLY is 1 here, as a reply notice sends it. The test that deletes its topic leaves
		// it out.
		Intent intent = new Intent(context, ActivityReplyInfo.class).putExtra("replyinfo_pid", tid).putExtra("SHOWREPLY", 1);
		ActivityReplyInfo activity = Robolectric.buildActivity(ActivityReplyInfo.class, intent).setup().get();
		// loadedIds gaining tid marks that the topic arrived. The pid check then confirms the
		// detail shows that topic and not another one.
		settle(() -> activity.loadedIds.contains(tid));
		assertEquals(tid, activity.currentItem.pid);
		return activity;
	}

	/** The ids of the reply rows (type 13) that the lists on screen hold. */
	static List<Integer> replyRows(View view) {
		List<Integer> ids = new ArrayList<Integer>();
		// A ListView with an adapter is read through its adapter, keeping HomeItem rows of type
		// 13, and its child views are not walked. Other view groups are searched recursively, so
		// replies in several lists all count. A leaf view yields an empty list.
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof HomeItem && ((HomeItem) adapter.getItem(i)).type == 13) {
					ids.add(((HomeItem) adapter.getItem(i)).id);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ids.addAll(replyRows(((ViewGroup) view).getChildAt(i)));
			}
		}
		return ids;
	}

	/** Whether a reply row's view (ListItemReplyInfoLouzhu) is on screen. */
	static boolean hasReplyRowView(View view) {
		return StartApp.find(view, v -> v instanceof ListItemReplyInfoLouzhu) != null;
	}

	@Test
	public void showsTheTopicAndItsReplies() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int tid = postTopic(context, "13900000201", "13900000202");
		// The reader adds the reply before the detail opens, so the reply has to come from the
		// server's answer.
		int rid = new ReplyApi(context).addReply(tid, 0, "a reply", 0, 0, false).rid;

		ActivityReplyInfo activity = open(context, tid);
		View root = activity.getWindow().getDecorView();
		// The test waits for both the reply's id in an adapter and a ListItemReplyInfoLouzhu view,
		// because the rows can exist before their views are drawn.
		settle(() -> replyRows(root).contains(rid) && hasReplyRowView(root));
		assertTrue(replyRows(root).contains(rid));
		assertTrue(hasReplyRowView(root));
	}

	@Test
	public void aReplyIsSentFromTheBottomBar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityReplyInfo activity = open(context, postTopic(context, "13900000213", "13900000214"));
		activity.findViewById(R.id.layout_middle).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		NewDalmeliaCreate create = Robolectric.buildActivity(NewDalmeliaCreate.class, reply).setup().get();
		// The compose screen only behaves as on a device once its window has focus, so the test
		// gives it focus by hand.
		create.onWindowFocusChanged(true);
		((EditText) create.findViewById(R.id.edit)).setText("my reply");
		// A searched picture, as the picture picker hands it back.
		create.findViewById(R.id.btn_pic).performClick();
		Intent picked = new Intent().putExtra("picurl", uploadPicture(context));
		// The test feeds the picker's result straight back with a picurl extra, in place of the
		// picker screen. The idle that follows lets the compose screen apply the result before
		// btn_next sends it.
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, picked);
		shadowOf(Looper.getMainLooper()).idle();
		create.findViewById(R.id.btn_next).performClick();
		View root = activity.getWindow().getDecorView();
		settle(() -> !replyRows(root).isEmpty());
		// The test expects exactly one reply row, so the reply sent from the bottom bar shows up
		// once and does not appear twice.
		assertEquals(1, replyRows(root).size());
	}

	@Test
	public void theLikeButtonLikesTheTopic() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityReplyInfo activity = open(context, postTopic(context, "13900000205", "13900000206"));
		activity.findViewById(R.id.layout_bottom_tip_left).performClick();
		// The topic is new, so the first entry of replyItems starts with no likes. A likeCount of
		// 1 means the like went through.
		settle(() -> activity.replyItems.get(0).likeCount == 1);
		assertEquals(1, activity.replyItems.get(0).likeCount);
	}

	@Test
	public void aFlowerReachesTheAuthor() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int tid = postTopic(context, "13900000207", "13900000208");
		ActivityReplyInfo activity = open(context, tid);
		// The test calls sendFlowerRequest directly instead of tapping. It then waits until the
		// author's id appears in flowerUserIds, which is what shows the server accepted the
		// flower.
		activity.sendFlowerRequest("flower", tid);
		settle(() -> activity.flowerUserIds.contains(authorId));
		assertTrue(activity.flowerUserIds.contains(authorId));
		assertEquals("发花成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReportFromTheMoreMenuIsThanked() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityReplyInfo activity = open(context, postTopic(context, "13900000209", "13900000210"));
		activity.findViewById(R.id.btn_more).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// These three entries are only checked for having some text. The report entry and its
		// dialog buttons are checked word for word.
		for (int id : new int[] { R.id.text_save_photo, R.id.text_save_photo_text, R.id.text_refresh }) {
			assertTrue(((TextView) menu.findViewById(id)).getText().length() > 0);
		}
		TextView report = (TextView) menu.findViewById(R.id.text_report);
		assertEquals("举报", report.getText().toString());
		report.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("取消", ((TextView) dialog.findViewById(R.id.dlg_cancle)).getText().toString());
		TextView ok = (TextView) dialog.findViewById(R.id.dlg_ok);
		assertEquals("举报", ok.getText().toString());
		ok.performClick();
		settle(() -> "感谢您的举报，我们会尽快处理!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("感谢您的举报，我们会尽快处理!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePictureIsSaved() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityReplyInfo activity = open(context, postTopic(context, "13900000211", "13900000212"));
		// The page's bitmap has to load before setPageState(…, 1) is called on the current page,
		// and the toast that follows should begin with 成功保存到.
		settle(() -> activity.getPageBitmap(activity.currentIndex) != null);
		activity.setPageState(activity.currentIndex, 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功保存到"));
	}

	@Test
	public void aTopicItsAuthorDeletedClosesTheDetail() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The same user posts the topic and deletes it, so the topic is already gone when the
		// detail asks the server for it.
		register(context, "13900000204");
		TopicApi topics = new TopicApi(context);
		int tid = topics.postTopic("soon gone", "", 0, 0, "", null);
		assertTrue(topics.deleteTopic(tid));

		Intent intent = new Intent(context, ActivityReplyInfo.class).putExtra("replyinfo_pid", tid);
		ActivityReplyInfo activity = Robolectric.buildActivity(ActivityReplyInfo.class, intent).setup().get();
		// The detail finishes on its own once the answer arrives, so the test waits on isFinishing
		// and then checks the toast.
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
		// The picture downloads in the background, so the test waits for the drawable to be set.
		settle(() -> activity.getImageView().getDrawable() != null);
		assertTrue(activity.getImageView().getDrawable() != null);
		// isFinishing is checked right after the tap without settle, so the tap has to close the
		// screen synchronously.
		activity.findViewById(R.id.layout_main).performClick();
		assertTrue(activity.isFinishing());
	}
}
