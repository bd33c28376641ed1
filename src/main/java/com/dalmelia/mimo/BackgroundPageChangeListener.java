package com.dalmelia.mimo;

import android.support.v4.view.ViewPager;

/**
 * Moves the background picker's page indicator to the page that was turned to.
 */
class BackgroundPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final PickBackAndAvatarFragment fragment;

	BackgroundPageChangeListener(PickBackAndAvatarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.backgroundIndicator.setCurrentAndCount(position, fragment.backgroundPageCount);
	}
}
