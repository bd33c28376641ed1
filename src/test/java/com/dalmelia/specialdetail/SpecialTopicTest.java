package com.dalmelia.specialdetail;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.register;
import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;

import com.dalmelia.R;
import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.AvatarPackage;
import com.dalmelia.api.ReplyApi;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.HomePageListAdapter;
import com.dalmelia.homepagelistview.ItemSepcial;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.main.HomeFeedTest;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J26: a special topic shows its web page; the official topics list pages the topics others post
 * into, and the card of one of them in the latest list shows its picture and opens its special topic
 * page, which shows it from the server stand-in and likes a reply of its list.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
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

	/** A picture the stand-in serves: the page lists its topics once the header picture shows. */
	private static String picture(Context context) {
		UserApi user = new UserApi(context);
		ArrayList<AvatarPackage> packages = new ArrayList<AvatarPackage>();
		ArrayList<AvatarItem2> pictures = new ArrayList<AvatarItem2>();
		user.fetchAvatarPackages(packages);
		user.fetchAvatars(pictures, packages.get(0).packageId, false);
		return pictures.get(0).imageUrl;
	}

	private static int postOfficialTopic(Context context, String mobile) {
		register(context, mobile);
		TopicApi topics = new TopicApi(context);
		int cell = topics.postTopic("an official topic", picture(context), 0, 0, "", null);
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
	public void officialTopicCardOpensItsPageFromTheServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int cell = postOfficialTopic(context, "13900000502");
		assertTrue(new ReplyApi(context).addReply(cell, 0, "a reply", 0, 0, false) != null);
		// the latest list shows the official topic as a special card
		Intent card = HomeFeedTest.openCard("13900000503", cell);
		assertEquals(ActivitySpecialDetailNew.class.getName(), card.getComponent().getClassName());
		// the card shows the topic's picture and hands it on
		ArrayList<ItemSepcial> special = card.getParcelableArrayListExtra("com.dalmelia.replyinfo_topiclist");
		assertEquals(picture(context), special.get(0).imageUrl);
		ActivitySpecialDetailNew detail = Robolectric.buildActivity(ActivitySpecialDetailNew.class, card).setup().get();
		settle(() -> detail.officeInfo != null);
		assertEquals(cell, detail.officeInfo.tid);

		// Liking the reply in its list (the like button's message) marks its row liked and
		// raises the row's like count.
		HeaderViewListAdapter list = (HeaderViewListAdapter) detail.listView.getAdapter();
		HomePageListAdapter adapter = (HomePageListAdapter) list.getWrappedAdapter();
		settle(() -> replyRow(adapter) >= 0);
		HomeItem row = (HomeItem) adapter.getItem(replyRow(adapter));
		Bundle like = new Bundle();
		like.putInt("praisetid", row.id);
		Message message = detail.mainHandler.obtainMessage(1082);
		message.setData(like);
		message.sendToTarget();
		settle(() -> row.praised == 1);
		assertEquals(1, row.praised);
		assertEquals(1, row.replyCount);
	}

	private static int replyRow(HomePageListAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			HomeItem item = (HomeItem) adapter.getItem(i);
			if (item.type == 13 && item.id > 0) {
				return i;
			}
		}
		return -1;
	}
}
