package com.dalmelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.SettingActivity;
import com.dalmelia.StartApp;
import com.dalmelia.api.UserApi;
import com.dalmelia.head.HeadTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J4: from the start's settings screen, an account without a phone binds one with the SMS code, changes its password through the
 * server, then unbinds the phone; mismatched new passwords are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;

	@Before
	public void fastLogin() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		assertTrue(new UserApi(app).fastLogin());
	}

	/** Types the SMS code into the verify screen that activity opened and waits for it to close. */
	private void enterCode(Activity activity) throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult toVerify;
		do { // every screen started so far is listed too
			RegisterLoginTest.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
			toVerify = shadow.getNextStartedActivityForResult();
		} while (!ActivityVerifyCode.class.getName().equals(toVerify.intent.getComponent().getClassName()));
		ActivityVerifyCode verify = Robolectric.buildActivity(ActivityVerifyCode.class, toVerify.intent).setup().get();
		((EditText) verify.findViewById(R.id.verify)).setText(StandIn.lastCode(toVerify.intent.getStringExtra("encrypt")));
		RegisterLoginTest.waitFor(verify::isFinishing);
		assertTrue(verify.isFinishing());
	}

	/** The main tabs on the me tab, as the start opens them once the head chooser is passed. */
	private static MainActivityTab meTab() throws Exception {
		Intent main = shadowOf(HeadTest.choose()).getNextStartedActivity();
		MainActivityTab tabs = Robolectric.buildActivity(MainActivityTab.class, main).setup().get();
		MyPostsTest.show(tabs, R.id.layout_me);
		return tabs;
	}

	/** Taps the view ENTRY of ACTIVITY and returns the screen that it opens. */
	private static <T extends Activity> T next(Activity activity, int entry, Class<T> screen) {
		activity.findViewById(entry).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void bindChangePasswordAndUnbind() throws Exception {
		String mobile = "13900001611";
		MainActivityTab tabs = meTab();
		SettingActivity settings = MyPostsTest.open(tabs, R.id.layout_setting, SettingActivity.class);
		ActivityBind bind = next(settings, R.id.layout_set8, ActivityBind.class);
		((EditText) bind.findViewById(R.id.number)).setText(mobile);
		((EditText) bind.findViewById(R.id.pass)).setText("secret1");
		bind.findViewById(R.id.btn_login).performClick();
		enterCode(bind);
		assertTrue(new UserApi(app).isBound());

		ActivityModifyPass modify = next(settings, R.id.layout_set7, ActivityModifyPass.class);
		((EditText) modify.findViewById(R.id.pass_old)).setText("secret1");
		((EditText) modify.findViewById(R.id.pass_new)).setText("secret2");
		((EditText) modify.findViewById(R.id.pass_verify)).setText("secret2");
		modify.findViewById(R.id.btn_login).performClick();
		RegisterLoginTest.waitFor(modify::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		String encrypted = CommonUtils.desEncrypt(mobile, "YOUR_KEY");
		assertTrue(new UserApi(app).login(mobile, CommonUtils.md5("secret2"), encrypted));

		// Opened again, the settings screen knows the phone is bound and offers to unbind it.
		settings = MyPostsTest.open(tabs, R.id.layout_setting, SettingActivity.class);
		ActivityUnBind unbind = next(settings, R.id.layout_set8, ActivityUnBind.class);
		((EditText) unbind.findViewById(R.id.number)).setText(mobile);
		unbind.findViewById(R.id.btn_login).performClick();
		enterCode(unbind);
		assertFalse(new UserApi(app).isBound());
	}

	@Test
	public void mismatchedNewPasswordsAreRefused() throws Exception {
		StartApp.logIn("13900001612", "secret");
		SettingActivity settings = MyPostsTest.open(MyPostsTest.meTab(), R.id.layout_setting, SettingActivity.class);
		ActivityModifyPass modify = next(settings, R.id.layout_set7, ActivityModifyPass.class);
		((EditText) modify.findViewById(R.id.pass_old)).setText("secret1");
		((EditText) modify.findViewById(R.id.pass_new)).setText("secret2");
		((EditText) modify.findViewById(R.id.pass_verify)).setText("secret3");
		modify.findViewById(R.id.btn_login).performClick();
		assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());
	}
}
