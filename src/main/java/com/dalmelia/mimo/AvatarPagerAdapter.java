/*
 * Pages a ViewPager through the fragment's prebuilt backgroundGroups views. Each page is the list
 * element itself: it is added on instantiate and removed on destroy, so the page key and the page
 * view are the same object.
 */
package com.dalmelia.mimo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class AvatarPagerAdapter extends PagerAdapter {
	final PickBackAndAvatarFragment fragment;
	AvatarPagerAdapter(PickBackAndAvatarFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection)
				.removeView(fragment.backgroundGroups.get(position));
	}

	@Override
	public int getCount() {
		return fragment.backgroundGroups.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		((ViewPager) collection)
				.addView(fragment.backgroundGroups.get(position));
		return fragment.backgroundGroups.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the view as its own key.
		return view == object;
	}
}
