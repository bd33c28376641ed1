package com.dalmelia.chooselabel;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserInfo3;
import com.dalmelia.myweimi.MyPostsTest;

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
 * makes it the user's label, and the label's user list then shows the user.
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

	@Test
	public void aLabelIsListedOpenedUsedAndListsItsUser() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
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
		settle(() -> lists(list, uid));
		assertTrue(lists(list, uid));
	}
}
