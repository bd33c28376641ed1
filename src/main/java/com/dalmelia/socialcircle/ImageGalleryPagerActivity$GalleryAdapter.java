package com.dalmelia.socialcircle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One PagerFragment per path. It keeps the given list rather than a copy, so changes to that list
 * change getCount.
 */
public class ImageGalleryPagerActivity$GalleryAdapter extends FragmentStatePagerAdapter {
	public static int lastPosition = 0;
	public static int lastInstanceId = 0;
	private List<String> picPaths;

	public ImageGalleryPagerActivity$GalleryAdapter(FragmentManager fm, List<String> paths) {
		super(fm);
		this.picPaths = paths;
	}

	@Override
	public int getCount() {
		return picPaths.size();
	}

	@Override
	public Fragment getItem(int position) {
		PagerFragment fragment = PagerFragment.newInstance(picPaths
				.get(position));
		return fragment;
	}
}
