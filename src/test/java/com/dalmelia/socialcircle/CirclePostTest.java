package com.dalmelia.socialcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserProfile;
import com.dalmelia.api.location.LocationService;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.miyou.ActivityMiyouQuan;
import com.dalmelia.miyou.CircleTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J17: from the friends' circle, a circle post with pictures picked from the device's images (ImagePickerActivity), one
 * dropped again in the gallery preview, published by CirclePublisher to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePostTest {

	@Before
	public void logIn() {
		StandIn.start();
		StartApp.logIn("13900001701", "secret");
	}

	@After
	public void stopPush() {
		// All three tests go through create and so through CircleTest.circle; the shared
		// CircleTest.push is destroyed after every test, even one that fails.
		CircleTest.push.destroy();
	}

	/** The circle post screen as a user opens it: the create button of the friends' circle. */
	private static CreateBlogofSocialCircle create() throws Exception {
		ActivityMiyouQuan quan = CircleTest.circle();
		quan.findViewById(R.id.btn_create).performClick();
		// The screen is built from the intent the circle actually started, so it gets whatever
		// extras the create button puts in.
		return Robolectric.buildActivity(CreateBlogofSocialCircle.class, shadowOf(quan).getNextStartedActivity()).setup().get();
	}

	private static String picture(File dir, String name) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 64 by 48 bitmap is compressed to JPEG at quality 90, so the file holds a real
			// image that can be decoded.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * tile is the id of a view inside picsContainer, for example 0 for the first slot or 1 for the
	 * second.
	 */
	private static void touch(CreateBlogofSocialCircle circle, int tile) {
		View v = circle.picsContainer.findViewById(tile);
		// DOWN and then UP at the same point are fed straight to onTouch, which the screen sees as
		// a tap on that tile.
		circle.onTouch(v, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		circle.onTouch(v, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void picturesArePickedPreviewedAndPublished() throws Exception {
		File camera = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
		camera.mkdirs();
		String first = picture(camera, "a.jpg"), second = picture(camera, "b.jpg");
		// One DATA column with two rows is served for EXTERNAL_CONTENT_URI, so the picker finds
		// exactly these two files.
		RoboCursor images = new RoboCursor();
		images.setColumnNames(List.of(MediaStore.Images.Media.DATA));
		images.setResults(new Object[][] { { first }, { second } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);

		CreateBlogofSocialCircle circle = create();
		circle.onWindowFocusChanged(true);
		touch(circle, 0);
		circle.findViewById(R.id.menu_pic_loc).performClick();
		// Idling 300 ms lets delayed posts run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ShadowActivity.IntentForResult toPicker = shadowOf(circle).getNextStartedActivityForResult();
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
		// A totalCount of 2 matches the two cursor rows.
		RegisterLoginTest.waitFor(() -> picker.totalCount == 2);
		picker.onPicked(first);
		picker.onPicked(second);
		picker.findViewById(R.id.btn_use).performClick();
		// The picker's result code and intent go back as the system would deliver them; the paths
		// keep the order they were picked in.
		shadowOf(circle).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(List.of(first, second), circle.picPaths);

		touch(circle, 1);
		Intent toGallery = shadowOf(circle).getNextStartedActivityForResult().intent;
		ImageGalleryPagerActivity gallery = Robolectric.buildActivity(ImageGalleryPagerActivity.class, toGallery).setup().get();
		gallery.findViewById(R.id.rl_del).performClick();
		gallery.onBackPressed();
		shadowOf(circle).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		// After the delete and back press in the gallery, only the first picture is left.
		assertEquals(List.of(first), circle.picPaths);

		((EditText) circle.findViewById(R.id.edit)).setText("our trip");
		circle.findViewById(R.id.btn_pub).performClick();
		RegisterLoginTest.waitFor(circle::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// 99 is the result code the screen leaves on a successful publish.
		assertEquals(99, shadowOf(circle).getResultCode());
	}

	@Test
	public void postAtAPlaceCarriesThePhonesPosition() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a stored topic far away names the place that the screen offers
		assertTrue(new TopicApi(app).postTopic("hello", "", 31.2, 121.5, "The Bund", new JSONObject().put("font", "")) > 0);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		// LocationService has answered once the places entry of the location preferences is no
		// longer empty.
		RegisterLoginTest.waitFor(() -> !app.getSharedPreferences("location", 0).getString("places", "").isEmpty());

		CreateBlogofSocialCircle circle = create();
		circle.onWindowFocusChanged(true);
		RegisterLoginTest.waitFor(() -> !circle.locations.isEmpty());
		((EditText) circle.findViewById(R.id.edit)).setText("here now");
		circle.findViewById(R.id.btn_pub).performClick();
		RegisterLoginTest.waitFor(circle::isFinishing);
		// locIndex selects the chosen entry of locations, which must be the stored place's name.
		assertEquals("The Bund", circle.locations.get(circle.locIndex));
		UserProfile me = new UserApi(app).getUserInfo(new UserApi(app).getUserNumber());
		// The profile holds the simulated fix within 1e-6, not the place's 31.2 and 121.5.
		assertEquals(39.9, me.getLat(), 1e-6);
		assertEquals(116.4, me.getLng(), 1e-6);
	}

	@Test
	public void emptyPostIsRefused() throws Exception {
		CreateBlogofSocialCircle circle = create();
		circle.findViewById(R.id.btn_pub).performClick();
		assertEquals("请添加文字或者图片", ShadowToast.getTextOfLatestToast());
		// A refused post leaves the screen open so the user can add text or a picture.
		assertTrue(!circle.isFinishing());
	}
}
