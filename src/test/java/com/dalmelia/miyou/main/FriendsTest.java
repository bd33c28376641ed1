package com.dalmelia.miyou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.UserApi;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.user.UserActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * J21: from the start's chat tab, a user is found by the entered number and his page opens; a
 * search of blanks sends nothing. (An application accepted on the new-friends screen and a remark
 * set through the server: MainTabsTest, from the friends page.)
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

	public static ListView findList(View view) {
		return (ListView) StartApp.find(view, v -> v instanceof ListView);
	}
}
