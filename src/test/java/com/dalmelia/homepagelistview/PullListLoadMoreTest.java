/*
 * Builds a MyPullListView of 50 rows, lays it out at 480 by 800 in an activity, scrolls to the
 * last row and feeds it scroll-idle events, counting the callbacks it makes. A load-more request
 * arrives through onItemRemoved and a finished refresh through onItemClicked, each carrying the
 * tag 1052 given to setRefreshListener.
 */
package com.dalmelia.homepagelistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home lists' pull list asks its listener for the next page once the list comes to rest at its
 * end, asks no more while that load is pending, and asks again after reset(); a refresh
 * completion reports the list's tag.
 */
@RunWith(RobolectricTestRunner.class)
public class PullListLoadMoreTest {

	/**
	 * Only two of the four callbacks record anything; onItemChanged does nothing and getItemKind
	 * answers 0 for every tag.
	 */
	static class Calls implements ItemCallback {
		final List<Integer> loadMore = new ArrayList<Integer>();
		final List<Integer> refreshed = new ArrayList<Integer>();

		public void onItemRemoved(int tag) {
			loadMore.add(tag);
		}

		public void onItemChanged(int tag, boolean shadow) {
		}

		public int getItemKind(int tag) {
			return 0;
		}

		public void onItemClicked(int tag) {
			refreshed.add(tag);
		}
	}

	@Test
	public void loadsMoreAtTheEndOncePerReset() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyPullListView list = new MyPullListView(activity, 4);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		Calls calls = new Calls();
		list.setRefreshListener(calls, 1052);
		FrameLayout root = new FrameLayout(activity);
		// A fixed 480 by 800 size gives the list a real viewport, so it can tell whether its last
		// row is on screen.
		root.addView(list, new FrameLayout.LayoutParams(480, 800));
		activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
		shadowOf(Looper.getMainLooper()).idle();

		// Selecting the last row, then measuring and laying out again, puts the end of the list on
		// screen before any idle events arrive.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Two idle events in a row: the second comes while the first load is still pending, so the
		// count must stay at 1.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, calls.loadMore.size());
		assertEquals(1052, (int) calls.loadMore.get(0));

		// reset() clears the pending load, and the list is still at its end, so a single idle
		// event asks again and the count reaches 2.
		list.reset();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, calls.loadMore.size());

		// A finished refresh is reported through onItemClicked with the same tag, 1052.
		list.notifyRefreshComplete();
		assertEquals(1052, (int) calls.refreshed.get(0));
	}
}
