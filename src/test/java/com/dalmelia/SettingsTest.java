/*
 * Walks the screens that the me tab opens: the about screen's version label, the nearby switch
 * kept in ProfileSettings, and the incognito switch, which goes through the server and shows in
 * UserApi.hasFlower. It then checks the nickname, read back from the server through TopicApi after
 * it is saved. Before each test, the StandIn server starts and a user logs in, so both tests begin
 * from a logged-in me tab. The second test checks the two toasts that reject a bad nickname.
 */
package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J8: from the start's me tab, the about screen, the settings switches, incognito mode through the
 * server and the nickname through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set before each test by logIn and used by the first test's api calls.
	 */
	private Application app;

	@Before
	public void logIn() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000801", "secret");
	}

	@Test
	public void settingsPrivacyAndNicknameReachStoreAndServer() throws Exception {
		MainActivityTab tabs = MyPostsTest.meTab();
		AboutActivity about = MyPostsTest.open(tabs, R.id.layout_about, AboutActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().startsWith("版本号："));

		SettingActivity settings = MyPostsTest.open(tabs, R.id.layout_setting, SettingActivity.class);
		CheckBox nearby = settings.findViewById(R.id.check_nearby);
		// Reading the value before the click lets the check hold whichever state the switch starts
		// in.
		boolean before = new ProfileSettings(app).isNearbyNotice();
		nearby.performClick();
		assertEquals(!before, new ProfileSettings(app).isNearbyNotice());

		ActivityPrivacy privacy = MyPostsTest.open(tabs, R.id.layout_privacy, ActivityPrivacy.class);
		boolean incognito = new UserApi(app).hasFlower();
		privacy.findViewById(R.id.check_mijing).performClick();
		// The incognito switch goes through the server, so the test waits for hasFlower to flip
		// instead of asserting right after the click.
		RegisterLoginTest.waitFor(() -> new UserApi(app).hasFlower() != incognito);
		assertEquals(!incognito, new UserApi(app).hasFlower());

		ActivityNickname nickname = MyPostsTest.open(tabs, R.id.layout_nick, ActivityNickname.class);
		((EditText) nickname.findViewById(R.id.nickname)).setText("小明同学");
		nickname.doSave(null);
		// The success toast shows that the server answered; only then is the nickname read back.
		RegisterLoginTest.waitFor(() -> "昵称设置成功!".equals(ShadowToast.getTextOfLatestToast()));
		TopicApi server = new TopicApi(app);
		// Loading the user's own topics fills getNickname with the name that the server now holds,
		// proving that the save reached it.
		assertTrue(server.loadUserTopics(0, Integer.valueOf(new UserApi(app).getUserNumber())));
		assertEquals("小明同学", server.getNickname());
	}

	@Test
	public void nicknameOutsideTwoToSixCharsOrStartingWithDigitIsRejected() throws Exception {
		ActivityNickname nickname = MyPostsTest.open(MyPostsTest.meTab(), R.id.layout_nick, ActivityNickname.class);
		EditText input = nickname.findViewById(R.id.nickname);
		// A lone space breaks the length rule and "1abc" breaks the first-character rule, and each
		// gets its own toast.
		input.setText(" ");
		nickname.doSave(null);
		assertEquals("昵称不能为空且需要2-6位!", ShadowToast.getTextOfLatestToast());
		input.setText("1abc");
		nickname.doSave(null);
		assertEquals("昵称第一位不能为数字!", ShadowToast.getTextOfLatestToast());
	}
}
