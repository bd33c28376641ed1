package com.dalmelia.weimicreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ServerClient;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.location.LocationService;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.myweimi.MyPostsTest;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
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
 * J16: from the start, the create button opens NewDalmeliaCreate; a text with a font style, a photo and a place is
 * published to the server stand-in and comes back in its style, and an empty text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

	@Before
	public void logIn() {
		StandIn.start();
		StartApp.logIn("13900001601", "secret");
	}

	/** The next activity that ACTIVITY started for REQUEST (the started list is shared by all activities). */
	static ShadowActivity.IntentForResult started(Activity activity, int request) {
		// Entries with other request codes are taken off the list and dropped, so a later call
		// cannot return them. Null comes back once the list runs out, for example when request 1
		// is asked for and only a request 2 start is queued.
		ShadowActivity.IntentForResult next;
		do {
			next = shadowOf(activity).getNextStartedActivityForResult();
		} while (next != null && next.requestCode != request);
		return next;
	}

	private static NewDalmeliaCreate openFromMainTabs() throws Exception {
		MainActivityTab tab = MyPostsTest.tab(R.id.layout_home);
		// The tap only records the start, so the screen is built from the recorded intent.
		tab.findViewById(R.id.layout_create).performClick();
		Intent open = shadowOf(tab).getNextStartedActivity();
		NewDalmeliaCreate create = Robolectric.buildActivity(NewDalmeliaCreate.class, open).setup().get();
		// Setup alone does not give the window focus, so the focus change is delivered by hand.
		create.onWindowFocusChanged(true);
		return create;
	}

	/** The photo button, the picker's camera item, and a photo taken, as the user gives them. */
	private static void takePhoto(NewDalmeliaCreate create) throws Exception {
		create.findViewById(R.id.btn_pic).performClick();
		ShadowActivity.IntentForResult toPicker = started(create, NewDalmeliaCreate.picRequestCode);
		DalmeliaCreatePicForChange picker = Robolectric.buildActivity(DalmeliaCreatePicForChange.class, toPicker.intent).setup().get();
		picker.findViewById(R.id.menu_pic).performClick();
		// Advances the main looper 300 ms, after which the camera start must be on the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent camera = started(picker, DalmeliaCreatePicForChange.REQUEST_CAMERA).intent;
		// No camera writes a picture, so a 320x480 JPEG is written under the camera's temporary
		// name in the app's media directory.
		try (FileOutputStream out = new FileOutputStream(MediaUtils.getDalmeliaDir(picker) + DalmeliaCreatePicForChange.CAMERA_TMP_NAME)) {
			Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera answers OK without data, since the picture is already in that file.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		// The picker's own result intent is handed back with RESULT_CANCELED, and the publish
		// steps that follow rely on the photo the create screen takes from it.
		shadowOf(create).receiveResult(toPicker.intent, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
	}

	@Test
	public void textWithFontPhotoAndPlaceIsPublished() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the first style, in the form the publisher sends it
		String firstStyle = FontManager.getInstance().fontStyles.get(0).fontName;
		// An earlier post at the same coordinates, in the first style and named Sunny Park. It
		// gives the topic list its second entry, and its place is the name the assertion below
		// expects.
		new TopicApi(app).postTopic("seen at the park", "", 39.9, 116.4, "Sunny Park", new JSONObject().put("fontname", firstStyle));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// Feeds a GPS location to the location manager for the location service to read.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		NewDalmeliaCreate create = openFromMainTabs();
		// Robolectric only records the started service, so it is built and sent one start command
		// by hand.
		Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The place names and the font names both load in the background and must be in before the
		// font and place buttons are used.
		RegisterLoginTest.waitFor(() -> create.locationNames.size() > 0 && FontManager.getInstance().getFontNames(app) != null);

		((EditText) create.findViewById(R.id.edit)).setText("hello from the create screen");
		// One tap moves fontIndex on, and the style it now points to is the one the new post must
		// carry.
		create.findViewById(R.id.btn_font).performClick();
		String secondStyle = create.styleList.get(create.fontIndex).fontName;
		create.findViewById(R.id.btn_loc).performClick();
		ShadowActivity.IntentForResult toPlaces = started(create, NewDalmeliaCreate.locRequestCode);
		DalmeliaCreateChooseLoc places = Robolectric.buildActivity(DalmeliaCreateChooseLoc.class, toPlaces.intent).setup().get();
		ListView list = (ListView) places.findViewById(R.id.listview);
		// Picks the first place; the button must then read Sunny Park.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The place screen's result code is passed back with no data.
		shadowOf(create).receiveResult(toPlaces.intent, shadowOf(places).getResultCode(), null);
		assertEquals("Sunny Park", ((Button) create.findViewById(R.id.btn_loc)).getText().toString());

		takePhoto(create);

		create.findViewById(R.id.btn_next).performClick();
		assertTrue(create.isFinishing());
		TopicApi mine = new TopicApi(app);
		// The post is uploaded in the background, so the own topics are reloaded until both posts
		// are there.
		RegisterLoginTest.waitFor(() -> mine.loadMyTopics(0) && mine.getTopics().size() == 2);
		assertEquals(2, mine.getTopics().size());
		// each comes back in its own style, newest first
		assertTrue(!firstStyle.equals(secondStyle));
		// Each post's style comes back in getSessionKey, newest first.
		assertEquals(secondStyle, mine.getTopics().get(0).first.getSessionKey());
		assertEquals(firstStyle, mine.getTopics().get(1).first.getSessionKey());
	}

	@Test
	public void aPictureThatCannotBeUploadedPostsNothing() throws Exception {
		StartApp.logIn("13900001602", "secret"); // posts of its own, apart from the other cases
		Application app = RuntimeEnvironment.getApplication();
		TopicApi mine = new TopicApi(app);
		assertTrue(mine.loadMyTopics(0));
		int posted = mine.getTopics().size();
		NewDalmeliaCreate create = openFromMainTabs();
		((EditText) create.findViewById(R.id.edit)).setText("a photo the upload server never gets");
		takePhoto(create);

		// Starts at 1 so that any reported value ends the wait; the failed upload must report -1.
		int[] outcome = { 1 };
		// Only onObjectResult records anything; the other callbacks ignore their calls.
		EventCenter.getInstance().addListener(new EventListener() {
			public void onStateChanged(int code) {
			}

			public void onResult(int code, int value) {
			}

			public void onObjectResult(int code, int value, Object obj) {
				outcome[0] = value;
			}

			public void onError(int code, int value) {
			}
		});
		String uploads = ServerClient.uploadImageHost;
		// Port 1 on localhost refuses connections, so the picture upload fails; the finally block
		// restores the host.
		ServerClient.uploadImageHost = "localhost:1"; // the picture server cannot be reached
		try {
			create.findViewById(R.id.btn_next).performClick();
			RegisterLoginTest.waitFor(() -> outcome[0] != 1);
		} finally {
			ServerClient.uploadImageHost = uploads;
		}
		assertEquals(-1, outcome[0]);
		// Reloaded after the failure, the count must equal the one taken before.
		assertTrue(mine.loadMyTopics(0));
		assertEquals(posted, mine.getTopics().size());
	}

	@Test
	public void aPictureFromACloudProviderLeavesTheCreateScreenOpen() throws Exception {
		NewDalmeliaCreate create = openFromMainTabs();
		((EditText) create.findViewById(R.id.edit)).setText("a picture from the cloud");
		create.findViewById(R.id.btn_pic).performClick();
		ShadowActivity.IntentForResult toPicker = started(create, NewDalmeliaCreate.picRequestCode);
		DalmeliaCreatePicForChange picker = Robolectric.buildActivity(DalmeliaCreatePicForChange.class, toPicker.intent).setup().get();
		picker.findViewById(R.id.menu_pic_loc).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent gallery = started(picker, DalmeliaCreatePicForChange.REQUEST_PICK_LOCAL).intent;
		// A cloud provider's picture has a name but no file path column.
		Uri picked = Uri.parse("content://cloud.pictures/document/7");
		// The shadow resolver answers the picked URI with this one-row cursor holding only a
		// display name.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		cursor.setResults(new Object[][] { { "beach.jpg" } });
		shadowOf(picker.getContentResolver()).setCursor(picked, cursor);
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The picker finishes for this picture, and the create screen must still stay open.
		assertTrue(picker.isFinishing());
		shadowOf(create).receiveResult(toPicker.intent, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
		assertTrue(!create.isFinishing());
	}

	@Test
	public void anEditOfTheLetterCaseIsKept() throws Exception {
		NewDalmeliaCreate create = openFromMainTabs();
		EditText edit = (EditText) create.findViewById(R.id.edit);
		edit.setText("hello park");
		create.findViewById(R.id.btn_next_foredit).performClick();
		// a tap on the shown text opens it for editing again
		View shown = create.findViewById(R.id.rl_stext);
		// A down and an up at the same point, 50 ms apart, form a tap on the shown text.
		long now = SystemClock.uptimeMillis();
		shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("Hello Park");
		create.findViewById(R.id.btn_next_foredit).performClick();
		// The shown text must carry the second edit's letter case exactly.
		assertEquals("Hello Park", ((StrokeText) create.findViewById(R.id.tv_stroke)).getText().toString());
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		NewDalmeliaCreate create = openFromMainTabs();
		// No text was set, so publishing shows the prompt toast and leaves the screen open.
		create.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入您要发布的内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());
	}
}
