/*
 * Opens each of seven guide screens with the same extras and checks that its own flag in the
 * ReplyInfoGuid preferences is unset before, that a tap on its main layout finishes it, and that
 * the flag is set afterwards. All seven calls share one test and so one preferences file.
 */
package com.dalmelia.topicdetail.guid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalmelia.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every guide overlay of the topic detail shows its content, closes on a tap of its background
 * and stores under its own key that it was seen, so that it is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {

	private static void showAndClose(Class<? extends Activity> guide, String key) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences seen = context.getSharedPreferences("ReplyInfoGuid", Context.MODE_PRIVATE);
		// Each key must still be unset here, so a guide that wrote a later guide's key would fail
		// this check.
		assertFalse(key, seen.getBoolean(key, false));
		Intent intent = new Intent(context, guide).putExtra("labelurl", "").putExtra("location", "here")
				.putExtra("username", "someone").putExtra("time", "0").putExtra("iconurl", "");
		Activity activity = Robolectric.buildActivity(guide, intent).setup().get();
		// Advances the main looper's clock by 3 s so that work the guide schedules with a delay
		// has run before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		activity.findViewById(R.id.layout_main).performClick();
		assertTrue(key, activity.isFinishing());
		assertTrue(key, seen.getBoolean(key, false));
	}

	@Test
	public void eachGuideClosesOnATapAndIsStoredAsSeen() {
		showAndClose(ActivityFlowerGuid.class, "isFlowser");
		showAndClose(ActivityLabelGuid.class, "isLabelGuid");
		showAndClose(ActivityLocationGuid.class, "isGguidLocation");
		showAndClose(ActivityUpSlideGuid.class, "isGguidNew");
		showAndClose(ActivityUserCenterGuid.class, "isGguidUserCenter");
		showAndClose(ActivityChatMijingGuid.class, "isGguidMiJing");
		showAndClose(ActivityChatAddFriendGuid.class, "isGguidaddfriend");
	}
}
