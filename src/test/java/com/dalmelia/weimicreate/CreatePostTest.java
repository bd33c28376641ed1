package com.dalmelia.weimicreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.dalmelia.R;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.CommonUtils;
import com.dalmelia.main.MainActivityTab;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
 * J16: the create button opens NewDalmeliaCreate; a text with a font style, a photo and a place is
 * published to the server stand-in, and an empty text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

	@Before
	public void logIn() {
		StandIn.start();
		logIn("13900001601");
	}

	/** Registers MOBILE (once) and logs it in, as the register and login screens do. */
	static void logIn(String mobile) {
		UserApi api = new UserApi(RuntimeEnvironment.getApplication());
		String encrypted = CommonUtils.desEncrypt(mobile, "YOUR_KEY");
		if (api.sendCodeWithKind(encrypted, UserApi.kindRegister, CommonUtils.md5("secret"))) {
			api.register(mobile, CommonUtils.md5("secret"), StandIn.lastCode(encrypted), encrypted);
		}
		api.login(mobile, CommonUtils.md5("secret"), encrypted);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	private static NewDalmeliaCreate openFromMainTabs() {
		MainActivityTab tab = Robolectric.buildActivity(MainActivityTab.class).setup().get();
		tab.findViewById(R.id.layout_create).performClick();
		Intent open = shadowOf(tab).getNextStartedActivity();
		NewDalmeliaCreate create = Robolectric.buildActivity(NewDalmeliaCreate.class, open).setup().get();
		create.onWindowFocusChanged(true);
		return create;
	}

	@Test
	public void textWithFontPhotoAndPlaceIsPublished() throws Exception {
		NewDalmeliaCreate create = openFromMainTabs();
		waitFor(() -> create.locationNames.size() > 0);
		((EditText) create.findViewById(R.id.edit)).setText("hello from the create screen");
		create.findViewById(R.id.btn_font).performClick();

		create.findViewById(R.id.btn_pic).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(create).getNextStartedActivityForResult();
		DalmeliaCreatePicForChange picker = Robolectric.buildActivity(DalmeliaCreatePicForChange.class, toPicker.intent).setup().get();
		picker.findViewById(R.id.menu_pic).performClick();
		waitFor(() -> shadowOf(picker).peekNextStartedActivityForResult() != null);
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		try (FileOutputStream out = new FileOutputStream(MediaUtils.getDalmeliaDir(picker) + DalmeliaCreatePicForChange.CAMERA_TMP_NAME)) {
			Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(create).receiveResult(toPicker.intent, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());

		create.findViewById(R.id.btn_next).performClick();
		assertTrue(create.isFinishing());
		TopicApi mine = new TopicApi(create);
		waitFor(() -> mine.loadMyTopics(0) && mine.networkType().size() == 1);
		assertEquals(1, mine.networkType().size());
	}

	@Test
	public void emptyTextIsRefused() {
		NewDalmeliaCreate create = openFromMainTabs();
		create.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入您要发布的内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());
	}
}
