package com.dalmelia.chooselabel;

import static com.dalmelia.topicdetail.ActivityReplyInfoTest.register;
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
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserInfo3;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J24: the label screen lists the labels of the server's packages, a label opens its detail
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
		int uid = Integer.parseInt(register(context, "13900000301"));

		ActivityChooseLabel choose = Robolectric.buildActivity(ActivityChooseLabel.class).setup().get();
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

		Intent users = new Intent(context, ActivityLabelUserList.class).putExtra("packageid", label.packageId)
				.putExtra("itemid", Integer.parseInt(label.imageId));
		ActivityLabelUserList list = Robolectric.buildActivity(ActivityLabelUserList.class, users).setup().get();
		settle(() -> lists(list, uid));
		assertTrue(lists(list, uid));
	}
}
