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
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J26: a special page that the operator posts opens from its card in the latest list, shows its
 * web page, reloads it and shares it; the official topics list pages the topics others post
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

	/**
	 * A special page the operator posts shows as a card in the latest list among two users' posts;
	 * its page shows its title and address, its refresh loads the address again, and each share
	 * entry hands the page to its SDK, as the topic detail's share does.
	 */
	@Test
	public void specialPostedByTheOperatorOpensItsPageFromTheLatestList() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		register(context, "13900000504");
		String picture = picture(context);
		assertTrue(new TopicApi(context).postTopic("one user's topic", picture, 0, 0, "", null) > 0);
		String url = "http://127.0.0.1/special/page";
		int special = StandIn.postSpecial("a special page", picture, url);
		register(context, "13900000505");
		assertTrue(new TopicApi(context).postTopic("another user's topic", picture, 0, 0, "", null) > 0);

		Intent card = HomeFeedTest.openCard("13900000506", special);
		assertEquals(ActivitySpecialDetail.class.getName(), card.getComponent().getClassName());
		ActivitySpecialDetail detail = Robolectric.buildActivity(ActivitySpecialDetail.class, card).setup().get();
		assertEquals("a special page", ((TextView) detail.findViewById(R.id.title_centertext)).getText().toString());
		WebView page = (WebView) detail.findViewById(R.id.webview);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// a link in the page loads another address; the menu's refresh loads the special page again
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/special/link");
		detail.findViewById(R.id.btn_refresh).performClick();
		assertEquals(url, shadowOf(page).getLastLoadedUrl());

		for (int entry : new int[] { R.id.weibo, R.id.QQ_friends, R.id.QQ_zone, R.id.weixin, R.id.weixinfriends }) {
			ShadowToast.reset();
			detail.JSDalmeliaShare(); // the page's share button
			ShadowDialog.getLatestDialog().findViewById(entry).performClick();
			assertEquals(special, detail.mShareItem.type);
			// Weibo and QQ answer in the app; WeChat answers in its own app, so only a refusal shows.
			final boolean answers = entry == R.id.weibo || entry == R.id.QQ_friends || entry == R.id.QQ_zone;
			settle(() -> detail.mShareItem.type == 0 && (!answers || ShadowToast.getTextOfLatestToast() != null));
			assertEquals(answers ? "分享成功" : null, ShadowToast.getTextOfLatestToast());
			assertEquals("a special page", detail.mShareItem.content);
			// the screen shares url as the picture and imageUrl as the page address
			assertEquals(picture, detail.mShareItem.url);
			assertEquals(url, detail.mShareItem.imageUrl);
		}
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
