package com.dalmelia.sinashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalmelia.R;
import com.dalmelia.api.StickerManager;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.topicdetail.ActivityReplyInfo;
import com.dalmelia.topicdetail.LoadingDialog2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandIn;

/**
 * J28: from a topic's share dialog, sharing to Weibo, QQ or Qzone builds the content from the topic,
 * reaches the SDK stand-in, and the topic screen shows the result; WeChat takes the share silently.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Posts a topic, opens it, clicks the share dialog's entry once the topic has loaded, and gives the last toast once the share is answered. */
	private static String shareFromTopic(int entry) throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(new UserApi(app).fastLogin());
		JSONObject cell = new JSONObject().put("font", "");
		String picture = new StickerManager(Robolectric.buildActivity(Activity.class).get()).getStickers("1").get(0).url;
		int tid = new TopicApi(app).postTopic("a topic worth sharing", picture, 39.9, 116.4, "Park", cell);
		assertTrue(tid > 0);

		Intent intent = new Intent(app, ActivityReplyInfo.class).putExtra("replyinfo_pid", tid);
		ActivityReplyInfo topic = Robolectric.buildActivity(ActivityReplyInfo.class, intent).setup().get();
		// Until the topic has loaded, the dialog only asks the user to wait.
		String wait = "数据加载完成后再分享";
		int tries = 0;
		do {
			ShadowToast.reset();
			topic.showShareDialog(topic);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(entry).performClick();
			idle(5);
		} while (wait.equals(ShadowToast.getTextOfLatestToast()) && ++tries < 40);
		// Weibo and QQ answer with a toast; WeChat answers in its own app, once the waiting dialog has handed the share on.
		boolean answers = entry != R.id.weixin && entry != R.id.weixinfriends;
		for (int i = 0; i < 200 && (answers ? ShadowToast.getTextOfLatestToast() == null : ShadowDialog.getLatestDialog().isShowing()); i++) {
			idle(1);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void shareDialogWeiboEntryReachesWeiboAndShowsResult() throws Exception {
		assertEquals("分享成功", shareFromTopic(R.id.weibo));
	}

	@Test
	public void shareDialogQqAndQzoneEntriesReachQqAndShowResult() throws Exception {
		assertEquals("分享成功", shareFromTopic(R.id.QQ_friends));
		assertEquals("分享成功", shareFromTopic(R.id.QQ_zone));
	}

	@Test
	public void shareDialogWeixinEntriesReachWeChatWithoutFailure() throws Exception {
		// WeChat answers in its own app; the app shows a toast only when WeChat refuses the share.
		for (int entry : new int[] { R.id.weixin, R.id.weixinfriends }) {
			assertNull(shareFromTopic(entry));
			Dialog waiting = ShadowDialog.getLatestDialog();
			assertTrue(waiting instanceof LoadingDialog2 && !waiting.isShowing());
		}
	}
}
