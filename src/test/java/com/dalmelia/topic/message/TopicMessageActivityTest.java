package com.dalmelia.topic.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.message.NoticeMessageInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J27: the topic messages list shows the notices that reached the user; a reply notice opens its
 * topic and an official notice opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicMessageActivityTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	private static void store(NoticeDao dao, String type, int relateId, String content, long time) {
		NoticeMessageInfo notice = new NoticeMessageInfo();
		notice.setType(type);
		notice.setRelateId(relateId);
		notice.setCount(1);
		notice.setContent(content);
		notice.setAddTime(time);
		notice.setModTime(time);
		dao.insertNotice(notice);
	}

	@Test
	public void noticesListAndOpenTheirTopicOrPage() {
		Context context = RuntimeEnvironment.getApplication();
		UserApi user = new UserApi(context);
		String mobile = "13900000601";
		assertTrue(user.sendCodeWithKind(mobile, UserApi.kindRegister, "secret"));
		assertTrue(user.register(mobile, "secret", StandIn.lastCode(mobile), mobile));
		NoticeDao dao = new NoticeDao(Integer.parseInt(user.getUserNumber()), context);
		long now = System.currentTimeMillis();
		store(dao, DalmeliaConstants.TYPE_PID_REPLY, 42, "", now - 2000);
		store(dao, DalmeliaConstants.TYPE_OFFICE_NOTICE, 0, "{\"url\":\"http://127.0.0.1/notice/1\"}", now - 1000);

		TopicMessageActivity activity = Robolectric.buildActivity(TopicMessageActivity.class).setup().get();
		assertEquals(2, activity.messages.size());
		ListView list = (ListView) activity.findViewById(R.id.viewswitcher_stock_notice);
		int reply = DalmeliaConstants.TYPE_PID_REPLY.equals(activity.messages.get(0).getType()) ? 0 : 1;

		list.performItemClick(null, reply, activity.adapter.getItemId(reply));
		Intent topic = shadowOf(activity).getNextStartedActivity();
		assertEquals(42, topic.getIntExtra("replyinfo_pid", 0));

		list.performItemClick(null, 1 - reply, activity.adapter.getItemId(1 - reply));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfficeNoticeDetailActivity.class.getName(), page.getComponent().getClassName());
		OfficeNoticeDetailActivity notice = Robolectric.buildActivity(OfficeNoticeDetailActivity.class, page).setup().get();
		WebView web = (WebView) notice.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1/notice/1", shadowOf(web).getLastLoadedUrl());
	}
}
