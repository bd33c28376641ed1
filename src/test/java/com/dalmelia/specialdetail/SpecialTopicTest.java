package com.dalmelia.specialdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dalmelia.R;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ItemSepcial;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J26: a special topic shows its web page; the official topics list pages the topics others post
 * into, and the special topic page of one of them shows it from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean lists(ActivityOfficeTopicList list, int tid) {
		for (ItemDataOfficeTopicList item : list.items) {
			if (item.tid == tid) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void specialTopicShowsItsWebPage() {
		Context context = RuntimeEnvironment.getApplication();
		ItemSepcial special = new ItemSepcial();
		special.id = 7;
		special.title = "special";
		special.content = "a special topic";
		special.imageUrl = "http://127.0.0.1/files/none.png";
		special.url = "http://127.0.0.1/special/7";
		ArrayList<ItemSepcial> list = new ArrayList<ItemSepcial>();
		list.add(special);
		Intent intent = new Intent(context, ActivitySpecialDetail.class)
				.putParcelableArrayListExtra("com.dalmelia.replyinfo_topiclist", list);
		ActivitySpecialDetail activity = Robolectric.buildActivity(ActivitySpecialDetail.class, intent).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.webview);
		assertEquals(special.url, shadowOf(page).getLastLoadedUrl());
	}

	private static int postOfficialTopic(Context context, String mobile) {
		UserApi user = new UserApi(context);
		assertTrue(user.sendCodeWithKind(mobile, UserApi.kindRegister, "secret"));
		assertTrue(user.register(mobile, "secret", StandIn.lastCode(mobile), mobile));
		TopicApi topics = new TopicApi(context);
		int cell = topics.postTopic("an official topic", "", 0, 0, "", null);
		assertTrue(topics.postTopic("posted into it", "", 0, 0, "", null, cell, 0) > 0);
		return cell;
	}

	@Test
	public void officialTopicsListTheTopicsPostedInto() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int cell = postOfficialTopic(context, "13900000501");
		ActivityOfficeTopicList list = Robolectric.buildActivity(ActivityOfficeTopicList.class).setup().get();
		settle(() -> lists(list, cell));
		assertTrue(lists(list, cell));
	}

	@Test
	public void officialTopicPageShowsItFromTheServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int cell = postOfficialTopic(context, "13900000502");
		Intent intent = new Intent(context, ActivitySpecialDetailNew.class).putExtra("replyinfo_pid", cell);
		ActivitySpecialDetailNew detail = Robolectric.buildActivity(ActivitySpecialDetailNew.class, intent).setup().get();
		settle(() -> detail.officeInfo != null);
		assertEquals(cell, detail.officeInfo.tid);
	}
}
