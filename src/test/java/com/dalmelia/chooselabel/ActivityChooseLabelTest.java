package com.dalmelia.chooselabel;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.StickerManager;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserInfo3;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.topicdetail.ActivityReplyInfoTest;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J24: the label screen, from the start's me tab, lists the labels of the server's packages, a label opens its detail
 * (and is stored as opened), its user list offers to use a label the user does not use, using it
 * makes it the user's label, and the label's user list, scrolled to its end page after page, then
 * shows all its 45 users, the user among them, and its end.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseLabelTest {

	@BeforeClass
	public static void startServer() {
		StandIn.start();
	}

	private static boolean lists(ActivityLabelUserList list, int uid) {
		for (UserInfo3 user : list.userList) {
			if (user.uid == uid) {
				return true;
			}
		}
		return false;
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a fling to the end does. */
	private static void scrollToEnd(MyPullListView list) {
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aLabelIsListedOpenedUsedAndListsItsUser() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// 44 users use the first label before the user does, as the label detail's use button sends it
		Activity other = Robolectric.buildActivity(Activity.class).get();
		for (int i = 0; i < 44; i++) {
			ActivityReplyInfoTest.register(context, String.valueOf(13900000310L + i));
			assertTrue(new StickerManager(other).syncProfile("1", "1"));
		}
		StartApp.logIn("13900000301", "secret");
		int uid = Integer.parseInt(new UserApi(context).getUserNumber());

		ActivityChooseLabel choose = MyPostsTest.open(MyPostsTest.meTab(), R.id.layout_label, ActivityChooseLabel.class);
		settle(() -> choose.labelGroups.size() > 0 && choose.labelGroups.get(0).second != null);
		ChooseLabelData label = choose.labelGroups.get(0).second;
		assertNotNull(label.imageUrl);

		choose.openLabelDetail(label);
		Intent detail = shadowOf(choose).getNextStartedActivity();
		assertEquals(ActivityLabelDetail.class.getName(), detail.getComponent().getClassName());
		assertTrue(LabelClickDao.hasClicked(uid, context, label.packageId, label.imageId));

		ActivityLabelDetail page = Robolectric.buildActivity(ActivityLabelDetail.class, detail).setup().get();
		assertEquals("44人正在使用", ((TextView) page.findViewById(R.id.text_user_num)).getText().toString());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(context, ActivityChooseLabel.class);
		task.topActivity = new ComponentName(context, ActivityLabelDetail.class);
		task.numActivities = 2;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		page.findViewById(R.id.text_user_num).performClick();
		Intent unusedUsers = shadowOf(page).getNextStartedActivity();
		ActivityLabelUserList unused = Robolectric.buildActivity(ActivityLabelUserList.class, unusedUsers).setup().get();
		settle(() -> unused.signText.getText().length() > 0);
		assertEquals("使用贴纸", unused.signText.getText().toString());
		assertTrue(unused.signText.isEnabled());

		page.findViewById(R.id.btn_use).performClick();
		ProfileSettings settings = new ProfileSettings(context);
		settle(() -> label.imageId.equals(settings.getStickerId()));
		assertEquals(label.imageId, settings.getStickerId());

		page.findViewById(R.id.text_user_num).performClick();
		ActivityLabelUserList list = Robolectric.buildActivity(ActivityLabelUserList.class, shadowOf(page).getNextStartedActivity()).setup().get();
		// each scroll to the end loads the next 20 users; past the 45th the list shows its end
		settle(() -> list.userList.size() > 1);
		View end = null;
		for (int i = 0; i < 3; i++) {
			int shown = list.userList.size();
			scrollToEnd(list.listView);
			View hint = end = StartApp.find(list.listView, view -> view.getId() == R.id.xlistview_footer_hint_textview);
			settle(() -> list.userList.size() > shown || hint.getVisibility() == View.VISIBLE);
		}
		assertEquals(View.VISIBLE, end.getVisibility());
		assertEquals(46, list.userList.size()); // the header row and 45 users
		assertTrue(lists(list, uid));
	}
}
