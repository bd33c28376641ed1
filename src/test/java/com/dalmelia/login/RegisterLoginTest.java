/*
 * Drives registration and login through the real screens, starting from StartApp.run() and the
 * guide, with StandIn.start() called before each test. Each screen is built with Robolectric from
 * the intent that the screen before it started. The SMS code is read with StandIn.lastCode for the
 * encrypted mobile the verify screen received. waitFor runs the main looper so that replies from
 * background work reach the screens. The tests then check toasts, the next screen started,
 * UserApi.hasToken and the started PushService. Each test uses its own mobile number, so each
 * registers a separate account.
 */
package com.dalmelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.UserApi;
import com.dalmelia.head.ChooseHeadActivity;
import com.dalmelia.head.HeadTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;
import com.dalmelia.push.service.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * J2 and J3: a new user registers from the guide with the SMS code and lands logged in; a
 * registered user logs in (token stored, push service started); a wrong password shows the
 * server's message; a short password is refused before anything is sent; logging out returns to
 * the guide; from the start, the account number that the login screen fills in logs in, and an
 * unknown one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

	private Application app;

	@Before
	public void start() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until condition holds, up to about 14 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round advances the looper 50 ms so posted and delayed tasks run, and sleeps 20 ms
		// so background threads can make progress; after 200 rounds it returns without failing, so
		// callers assert their condition again.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Registers MOBILE with PASSWORD as the register screen does (once) and logs it in. */
	public static void logIn(String mobile, String password) {
		Application app = RuntimeEnvironment.getApplication();
		// The mobile is DES-encrypted with this fixed key, and the password is sent as its md5.
		String encrypted = CommonUtils.desEncrypt(mobile, "YOUR_KEY");
		UserApi api = new UserApi(app);
		// When sendCodeWithKind returns false, registration is skipped and only the login below
		// runs.
		if (api.sendCodeWithKind(encrypted, UserApi.kindRegister, CommonUtils.md5(password))) {
			// The code last issued for this encrypted mobile completes the registration.
			api.register(mobile, CommonUtils.md5(password), StandIn.lastCode(encrypted), encrypted);
		}
		new UserApi(app).login(mobile, CommonUtils.md5(password), encrypted);
	}

	private ActivityRegister fillRegister(String mobile, String password) throws Exception {
		// A logged-out phone must be routed to the guide; otherwise this fails before any screen
		// is built.
		assertEquals(NewGuideActivity.class.getName(), StartApp.run());
		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
		guide.findViewById(R.id.btn).performClick();
		Intent toRegister = shadowOf(guide).getNextStartedActivity();
		// The empty body is intended: each call removes one entry, and the loop ends when the
		// guide's list is empty.
		while (shadowOf(guide).getNextStartedActivityForResult() != null) { // it lists every screen started
		}
		assertEquals(ActivityRegister.class.getName(), toRegister.getComponent().getClassName());
		ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, toRegister).setup().get();
		((EditText) register.findViewById(R.id.user)).setText(mobile);
		((EditText) register.findViewById(R.id.pass)).setText(password);
		// The register screen checks the password on this click; the short-password test relies on
		// it showing a toast without starting the verify screen.
		register.findViewById(R.id.btn_login).performClick();
		return register;
	}

	/** The login screen as a user opens it: the guide that the start shows, its login button. */
	private static ActivityLogin login() throws Exception {
		assertEquals(NewGuideActivity.class.getName(), StartApp.run());
		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
		// btn2 is the guide's login button, while fillRegister uses btn to reach registration.
		guide.findViewById(R.id.btn2).performClick();
		return Robolectric.buildActivity(ActivityLogin.class, shadowOf(guide).getNextStartedActivity()).setup().get();
	}

	@Test
	public void newUserRegistersFromTheGuideWithTheSmsCode() throws Exception {
		ActivityRegister register = fillRegister("13900001601", "secret1");
		ShadowActivity shadow = shadowOf(register);
		// The verify screen is started for a result only after the code request returns, so the
		// test waits for it.
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult toVerify = shadow.getNextStartedActivityForResult();
		assertEquals(ActivityVerifyCode.class.getName(), toVerify.intent.getComponent().getClassName());

		ActivityVerifyCode verify = Robolectric.buildActivity(ActivityVerifyCode.class, toVerify.intent).setup().get();
		// The code is looked up by the encrypted mobile that the register screen put in the
		// intent's encrypt extra.
		String code = StandIn.lastCode(toVerify.intent.getStringExtra("encrypt"));
		((EditText) verify.findViewById(R.id.verify)).setText(code);
		// No button is tapped: entering the code alone must make the verify screen finish and
		// store a token.
		waitFor(verify::isFinishing);
		assertTrue(verify.isFinishing());
		assertTrue(new UserApi(app).hasToken());

		// Hands the verify screen's result back to the register screen, which must then open the
		// head chooser with from set to register.
		shadow.receiveResult(toVerify.intent, 0, shadowOf(verify).getResultIntent());
		Intent next = shadow.getNextStartedActivity();
		assertEquals(ChooseHeadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("register", next.getStringExtra("from"));
	}

	@Test
	public void theResendLabelSendsANewCodeOnceTheCountdownEnds() throws Exception {
		ActivityRegister register = fillRegister("13900001613", "secret1");
		ShadowActivity shadow = shadowOf(register);
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent toVerify = shadow.getNextStartedActivityForResult().intent;
		ActivityVerifyCode verify;
		// COUNTDOWN_SECONDS is static, so it is lowered only while the screen is built and
		// restored to 120 in finally, even if setup throws, which keeps other tests on the normal
		// countdown.
		ActivityVerifyCode.COUNTDOWN_SECONDS = 1; // the countdown ends at once
		try {
			verify = Robolectric.buildActivity(ActivityVerifyCode.class, toVerify).setup().get();
		} finally {
			ActivityVerifyCode.COUNTDOWN_SECONDS = 120;
		}
		String encrypt = toVerify.getStringExtra("encrypt");
		String first = StandIn.lastCode(encrypt);
		TextView resend = (TextView) verify.findViewById(R.id.btn_countdown);
		// The label reads 重新获取 ("get again") once the countdown has ended, and only then does a
		// tap request a new code.
		waitFor(() -> "重新获取".equals(resend.getText().toString()));
		resend.performClick();
		// The new code must differ from the first, so this waits until the server has issued it.
		waitFor(() -> !first.equals(StandIn.lastCode(encrypt)));
		assertNotEquals(first, StandIn.lastCode(encrypt));
		((EditText) verify.findViewById(R.id.verify)).setText(StandIn.lastCode(encrypt));
		waitFor(verify::isFinishing);
		assertTrue(verify.isFinishing());
		assertTrue(new UserApi(app).hasToken());
		new UserApi(app).clearLogin(); // the tests after this one start from the guide
	}

	@Test
	public void theAccountNumberLogsInFromTheStartAndAnUnknownOneIsRefused() throws Exception {
		// registered with a head on this phone, the password as the register screen sends it
		StartApp.logIn("13900001604", CommonUtils.md5("secret1"));
		// The account number of the user just registered, which the login screen should fill in
		// after the logout.
		String number = new UserApi(app).getUserNumber();
		new UserApi(app).clearLogin();
		ActivityLogin login = login();
		EditText user = (EditText) login.findViewById(R.id.user);
		// The login screen prefills this user's account number even after clearLogin.
		assertEquals(number, user.getText().toString());
		((EditText) login.findViewById(R.id.pass)).setText("secret1");

		// An unknown number must bring the 用户不存在 ("user does not exist") toast from the server.
		user.setText("99999");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

		// Back to the real number with the same password: the login screen finishes and opens the
		// main tabs directly, since this user already has a head.
		user.setText(number);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals(MainActivityTab.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shortPasswordIsRefusedBeforeTheServer() throws Exception {
		// Five characters, one short of the six required, so the 密码不能为空且不能少于6位! toast appears and
		// no verify screen is started.
		ActivityRegister register = fillRegister("13900001602", "12345");
		assertEquals("密码不能为空且不能少于6位!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(register).getNextStartedActivityForResult());
	}

	@Test
	public void registeredUserLogsInAndAWrongPasswordShowsTheServerMessage() throws Exception {
		String mobile = "13900001603";
		String encrypted = CommonUtils.desEncrypt(mobile, "YOUR_KEY");
		UserApi api = new UserApi(app);
		assertTrue(api.sendCodeWithKind(encrypted, UserApi.kindRegister, CommonUtils.md5("secret1")));
		assertTrue(api.register(mobile, CommonUtils.md5("secret1"), StandIn.lastCode(encrypted), encrypted));
		// clearLogin, together with clearing the started services, means the token and the
		// PushService checked below can only come from the login screen.
		api.clearLogin();
		shadowOf(app).clearStartedServices();
		assertFalse(new UserApi(app).hasToken());

		ActivityLogin wrong = login();
		((EditText) wrong.findViewById(R.id.user)).setText(mobile);
		((EditText) wrong.findViewById(R.id.pass)).setText("secret2");
		wrong.findViewById(R.id.btn_login).performClick();
		// The 密码错误 ("wrong password") toast is the server's reply, and no token may be stored
		// after it.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(new UserApi(app).hasToken());

		ActivityLogin login = login();
		((EditText) login.findViewById(R.id.user)).setText(mobile);
		((EditText) login.findViewById(R.id.pass)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertTrue(new UserApi(app).hasToken());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertNotNull(next);
		// No head chosen yet, so the head chooser comes before the main tabs.
		assertEquals(ChooseHeadActivity.class.getName(), next.getComponent().getClassName());
		// The first service started since the clear must be PushService.
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());

		// Logging out from the me tab returns to the guide.
		ChooseHeadActivity choose = HeadTest.choose(Robolectric.buildActivity(ChooseHeadActivity.class, next));
		MainActivityTab tabs = Robolectric.buildActivity(MainActivityTab.class, shadowOf(choose).getNextStartedActivity()).setup().get();
		MyPostsTest.show(tabs, R.id.layout_me);
		// btn_quit on the me tab must open the guide; the token may be removed a little later,
		// hence the waitFor below.
		tabs.findViewById(R.id.btn_quit).performClick();
		assertEquals(NewGuideActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> !new UserApi(app).hasToken());
		assertFalse(new UserApi(app).hasToken());
	}
}
