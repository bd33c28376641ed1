package com.dalmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.login.RegisterLoginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J8: the menu opening its entries, the about screen, the settings switches, incognito mode through
 * the server and the nickname through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;

	@Before
	public void logIn() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		StartApp.logIn("13900000801", "secret");
	}

	@Test
	public void settingsPrivacyAndNicknameReachStoreAndServer() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.goToSetting(null);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().startsWith("版本号："));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox nearby = settings.findViewById(R.id.check_nearby);
		boolean before = new ProfileSettings(app).isNearbyNotice();
		nearby.performClick();
		assertEquals(!before, new ProfileSettings(app).isNearbyNotice());

		ActivityPrivacy privacy = Robolectric.buildActivity(ActivityPrivacy.class).setup().get();
		boolean incognito = new UserApi(app).hasFlower();
		privacy.findViewById(R.id.check_mijing).performClick();
		RegisterLoginTest.waitFor(() -> new UserApi(app).hasFlower() != incognito);
		assertEquals(!incognito, new UserApi(app).hasFlower());

		ActivityNickname nickname = Robolectric.buildActivity(ActivityNickname.class).setup().get();
		((EditText) nickname.findViewById(R.id.nickname)).setText("小明同学");
		nickname.doSave(null);
		RegisterLoginTest.waitFor(() -> "昵称设置成功!".equals(ShadowToast.getTextOfLatestToast()));
		TopicApi server = new TopicApi(app);
		assertTrue(server.loadUserTopics(0, Integer.valueOf(new UserApi(app).getUserNumber())));
		assertEquals("小明同学", server.getNickname());
	}

	@Test
	public void nicknameOutsideTwoToSixCharsOrStartingWithDigitIsRejected() {
		ActivityNickname nickname = Robolectric.buildActivity(ActivityNickname.class).setup().get();
		EditText input = nickname.findViewById(R.id.nickname);
		input.setText(" ");
		nickname.doSave(null);
		assertEquals("昵称不能为空且需要2-6位!", ShadowToast.getTextOfLatestToast());
		input.setText("1abc");
		nickname.doSave(null);
		assertEquals("昵称第一位不能为数字!", ShadowToast.getTextOfLatestToast());
	}
}
