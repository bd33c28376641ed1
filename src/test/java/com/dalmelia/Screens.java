package com.dalmelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * Looks at a window as a phone of 360 by 740 dp shows it (the test runs with the qualifiers
 * w360dp-h740dp and native graphics): touches a control as a finger does, lists the controls that
 * a user can't reach, and prints or draws the window.
 */
public final class Screens {

	private Screens() {
	}

	/**
	 * Touches VIEW at the middle of its shown part through its window, as a finger does. Fails when
	 * VIEW is 0 px or off the screen, or when the touch doesn't reach it (another view takes it).
	 */
	public static void touch(View view) {
		assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
		Rect shown = shown(view);
		assertTrue(name(view) + " is off the screen", shown != null);
		View root = view.getRootView();
		Object listeners = ReflectionHelpers.callInstanceMethod(view, "getListenerInfo");
		View.OnTouchListener own = ReflectionHelpers.getField(listeners, "mOnTouchListener");
		boolean[] reached = new boolean[1];
		view.setOnTouchListener((touched, event) -> {
			reached[0] |= event.getAction() == MotionEvent.ACTION_DOWN;
			return own != null && own.onTouch(touched, event);
		});
		long start = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
		root.dispatchTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		MotionEvent up = MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
		root.dispatchTouchEvent(up);
		view.setOnTouchListener(own);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(name(view) + " is not reached by a touch", reached[0]);
	}

	/**
	 * The controls under ROOT that a user can't use: shown, clickable and enabled, but 0 px, or off
	 * the screen where no scrolling parent can bring them on.
	 */
	public static List<String> faults(View root) {
		List<String> faults = new ArrayList<String>();
		collect(root, faults);
		return faults;
	}

	private static void collect(View view, List<String> faults) {
		if (!view.isShown()) {
			return;
		}
		if (view.isClickable() && view.isEnabled() && !scrolled(view)) {
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name(view) + " is 0 px");
			} else if (shown(view) == null) {
				faults.add(name(view) + " is off the screen");
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), faults);
		}
	}

	/** Whether a scrolling parent (a list, a scroll view, a pager) holds VIEW. */
	private static boolean scrolled(View view) {
		for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent instanceof AbsListView || parent instanceof ScrollView || parent.getClass().getName().endsWith("ViewPager")) {
				return true;
			}
		}
		return false;
	}

	/** The part of VIEW that its window shows, in the window's coordinates; null if none. */
	private static Rect shown(View view) {
		Rect shown = new Rect();
		if (!view.getGlobalVisibleRect(shown)) {
			return null;
		}
		View root = view.getRootView();
		return shown.intersect(0, 0, root.getWidth(), root.getHeight()) ? shown : null;
	}

	/** VIEW's class and id name, for messages. */
	public static String name(View view) {
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = "#" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = "#" + Integer.toHexString(view.getId());
			}
		}
		return view.getClass().getSimpleName() + id;
	}

	/** Each view under ROOT, one a line, indented by depth: its name, place, size, and words. */
	public static String dump(View root) {
		StringBuilder out = new StringBuilder();
		dump(root, "", out);
		return out.toString();
	}

	private static void dump(View view, String indent, StringBuilder out) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		out.append(indent).append(name(view)).append(' ').append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight());
		out.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible");
		out.append(view.isClickable() ? " clickable" : "");
		if (view instanceof TextView) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
		}
	}

	/** Draws ROOT's window into target/screens/NAME.png and prints its views into NAME.txt. */
	public static void shot(View root, String name) throws IOException {
		root = root.getRootView();
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		try (FileOutputStream txt = new FileOutputStream(new File(dir, name + ".txt"))) {
			txt.write(dump(root).getBytes("UTF-8"));
		}
	}
}
