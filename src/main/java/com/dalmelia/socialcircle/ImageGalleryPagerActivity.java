/*
 * Full-screen pager over the picture paths passed in "pics"/"pic_array", opened at "index". The
 * delete button removes the current picture and records it. Leaving by back, or by deleting the
 * last picture, returns the recorded paths under RESULT_DELETED, while the cancel text finishes
 * without setting a result. The adapter is attached only on first window focus, and GalleryAdapter
 * holds picList itself rather than a copy.
 */
package com.dalmelia.socialcircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryPagerActivity extends FragmentActivity implements View.OnClickListener {

	public static final int RESULT_DELETED = 12;
	private GalleryAdapter pagerAdapter;
	private ViewPager viewPager;

	TextView pageText;
	RelativeLayout delLayout;
	TextView cancelText;

	ArrayList<String> picList = new ArrayList<String>();
	int currentIndex = 0;
	
	boolean initialized = false;
	/**
	 * Paths removed during this visit, in deletion order; they are returned only if there is at
	 * least one.
	 */
	ArrayList<String> deletedPics = new ArrayList<String>();

	/**
	 * Sets RESULT_DELETED with the deleted paths only when something was deleted; otherwise the
	 * activity finishes with no result set.
	 */
	private void finishWithResult() {
		if (deletedPics.size() > 0) {
			Intent data = new Intent();

			Bundle b = new Bundle();
			b.putSerializable("del_pics_array", deletedPics);
	        data.putExtra("del_pics", b);

	        setResult(ImageGalleryPagerActivity.RESULT_DELETED, data);
		}
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;
		case R.id.rl_del:
			// Removes the shown picture, rebuilds the adapter, then clamps currentIndex to the new
			// end. Example: with three pictures and index 2 deleted, two remain, the index becomes
			// 1, and the label reads 2/2.
			deletedPics.add(picList.get(currentIndex));
			picList.remove(currentIndex);
			if (picList.size() == 0) {
				finishWithResult();
			} else {
				pagerAdapter = new GalleryAdapter(getSupportFragmentManager(), picList);
				viewPager.setAdapter(pagerAdapter);
				currentIndex = currentIndex >= picList.size() ? picList.size() - 1 : currentIndex;
				pageText.setText((currentIndex + 1) + "/" + picList.size());
				viewPager.setCurrentItem(currentIndex);
				pagerAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity_view_pager);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		
		delLayout = (RelativeLayout) findViewById(R.id.rl_del);
		delLayout.setOnClickListener(this);
		
		pageText = (TextView) findViewById(R.id.text_page);

		cancelText = (TextView) findViewById(R.id.text_cancel);
		cancelText.setOnClickListener(this);

		currentIndex = getIntent().getIntExtra("index", 0);

		Bundle b = getIntent().getBundleExtra("pics");
		if (b != null) {
			@SuppressWarnings("unchecked")
			ArrayList<String> list = (ArrayList<String>) b
					.getSerializable("pic_array");
			// An absent or empty list leaves picList empty.
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
						picList.add(list.get(i));
				}
			}
		}

		viewPager.setOnPageChangeListener(new GalleryPageListener(this));
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs once. The label is 1-based, so index 0 of five pictures shows 1/5.
		if (hasFocus && !initialized) {
			initialized = true;
			pagerAdapter = new GalleryAdapter(getSupportFragmentManager(), picList);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentIndex);
			pageText.setText((currentIndex + 1) + "/" + picList.size());
			pagerAdapter.notifyDataSetChanged();
		}
		
		super.onWindowFocusChanged(hasFocus);
	}

	public static class GalleryAdapter extends FragmentStatePagerAdapter {
		public static int lastPosition = 0;
		public static int lastInstanceId = 0;
		/**
		 * Held by reference, so removals from the activity's picList change getCount directly.
		 */
		private List<String> picPaths;

		public GalleryAdapter(FragmentManager fm, List<String> paths) {
			super(fm);
			this.picPaths = paths;
		}

		@Override
		public int getCount() {
			return picPaths.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new PagerFragment for the path at that position.
			PagerFragment fragment = PagerFragment.newInstance(picPaths
					.get(position));
			return fragment;
		}
	}
}
