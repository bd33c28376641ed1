package com.dalmelia.miyou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.SocialApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.user.UserActivityNew;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J21: a user is found by the entered number and his page opens; an application that reached
 * the other user is accepted on his new-friends screen and both are friends; a search of blanks
 * sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	private Application app;
	private String other;

	@Before
	public void twoUsers() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900002101", "secret");
		other = new UserApi(app).getUserNumber();
		StartApp.logIn("13900002102", "secret");
	}

	/** The add-friend screen as a user opens it: from the start's chat tab, its menu's entry. */
	private static ActivityAddFriend addFriend() throws Exception {
		MainActivityTab tabs = MyPostsTest.tab(R.id.layout_chat);
		tabs.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.img_menu).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.layout_add_friends).performClick();
		return Robolectric.buildActivity(ActivityAddFriend.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
	}

	@Test
	public void searchByNumberOpensTheUser() throws Exception {
		ActivityAddFriend add = addFriend();
		((EditText) add.findViewById(R.id.content_edit)).setText(other);
		add.findViewById(R.id.search_tv).performClick();
		RegisterLoginTest.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		Intent toUser = shadowOf(add).getNextStartedActivity();
		assertEquals(UserActivityNew.class.getName(), toUser.getComponent().getClassName());
		assertEquals(other, toUser.getStringExtra("number"));
	}

	@Test
	public void blankSearchSendsNothing() throws Exception {
		ActivityAddFriend add = addFriend();
		((EditText) add.findViewById(R.id.content_edit)).setText("   ");
		add.findViewById(R.id.search_tv).performClick();
		assertFalse(add.loadingDialog.isShowing());
	}

	@Test
	public void applicationIsAcceptedOnTheNewFriendsScreen() throws Exception {
		String me = new UserApi(app).getUserNumber();
		StartApp.logIn("13900002101", "secret");
		assertTrue(new SocialApi(app).applyFriend(Integer.parseInt(me)));
		StartApp.logIn("13900002102", "secret");
		// Stored as FriendPushHandler stores the friend_request notice of the message server.
		FriendInfo apply = new FriendInfo();
		apply.uid = Integer.parseInt(other);
		apply.nickName = other;
		apply.remark = "1";
		assertTrue(new ApplyDao(Integer.parseInt(me), app).saveApply(apply));

		ActivityNewFriends screen = Robolectric.buildActivity(ActivityNewFriends.class).setup().get();
		ListView list = findList(screen.getWindow().getDecorView());
		View agree = null;
		for (int i = 0; agree == null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			agree = row == null ? null : row.findViewById(R.id.tv_status_agree);
		}
		agree.performClick();
		RegisterLoginTest.waitFor(() -> "已成功添加好友".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已成功添加好友", ShadowToast.getTextOfLatestToast());
		assertTrue(new FriendDao(Integer.parseInt(me), app).isFriend(Integer.parseInt(other)));
	}

	@Test
	public void remarkIsSetThroughTheServer() throws Exception {
		// A device always lists the caller's own task; Robolectric lists none unless told.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, ActivityNewFriends.class);
		task.topActivity = new ComponentName(app, ActivityModifyRemark.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Intent open = new Intent(app, ActivityModifyRemark.class).putExtra("user_id", Integer.parseInt(other));
		ActivityModifyRemark screen = Robolectric.buildActivity(ActivityModifyRemark.class, open).setup().get();
		((EditText) screen.findViewById(R.id.edit_content)).setText("bob");
		screen.findViewById(R.id.tv_save).performClick();
		RegisterLoginTest.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	public static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
