package com.dalmelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;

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
 * J4: an account without a phone binds one with the SMS code, changes its password through the
 * server, then unbinds the phone; mismatched new passwords are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;

	@Before
	public void fastLogin() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		assertTrue(new UserApi(app).networkType());
	}

	/** Types the SMS code into the verify screen that activity opened and waits for it to close. */
	private void enterCode(Activity activity) throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		RegisterLoginTest.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toVerify = shadow.getNextStartedActivityForResult();
		ActivityVerifyCode verify = Robolectric.buildActivity(ActivityVerifyCode.class, toVerify.intent).setup().get();
		((EditText) verify.findViewById(R.id.verify)).setText(StandIn.lastCode(toVerify.intent.getStringExtra("encrypt")));
		RegisterLoginTest.waitFor(verify::isFinishing);
		assertTrue(verify.isFinishing());
	}

	@Test
	public void bindChangePasswordAndUnbind() throws Exception {
		String mobile = "13900001611";
		ActivityBind bind = Robolectric.buildActivity(ActivityBind.class).setup().get();
		((EditText) bind.findViewById(R.id.number)).setText(mobile);
		((EditText) bind.findViewById(R.id.pass)).setText("secret1");
		bind.findViewById(R.id.btn_login).performClick();
		enterCode(bind);
		assertTrue(new UserApi(app).isBound());

		ActivityModifyPass modify = Robolectric.buildActivity(ActivityModifyPass.class).setup().get();
		((EditText) modify.findViewById(R.id.pass_old)).setText("secret1");
		((EditText) modify.findViewById(R.id.pass_new)).setText("secret2");
		((EditText) modify.findViewById(R.id.pass_verify)).setText("secret2");
		modify.findViewById(R.id.btn_login).performClick();
		RegisterLoginTest.waitFor(modify::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		String encrypted = CommonUtils.desEncrypt(mobile, "YOUR_KEY");
		assertTrue(new UserApi(app).login(mobile, CommonUtils.md5("secret2"), encrypted));

		ActivityUnBind unbind = Robolectric.buildActivity(ActivityUnBind.class).setup().get();
		((EditText) unbind.findViewById(R.id.number)).setText(mobile);
		unbind.findViewById(R.id.btn_login).performClick();
		enterCode(unbind);
		assertFalse(new UserApi(app).isBound());
	}

	@Test
	public void mismatchedNewPasswordsAreRefused() {
		ActivityModifyPass modify = Robolectric.buildActivity(ActivityModifyPass.class).setup().get();
		((EditText) modify.findViewById(R.id.pass_old)).setText("secret1");
		((EditText) modify.findViewById(R.id.pass_new)).setText("secret2");
		((EditText) modify.findViewById(R.id.pass_verify)).setText("secret3");
		modify.findViewById(R.id.btn_login).performClick();
		assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());
	}
}
