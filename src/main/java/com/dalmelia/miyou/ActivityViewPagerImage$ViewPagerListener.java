package com.dalmelia.miyou;

import android.support.v4.view.ViewPager;

/**
 * Keeps the owner's currentIndex and page indicator in step with the selected page. The other
 * callbacks do nothing.
 */
public class ActivityViewPagerImage$ViewPagerListener implements ViewPager.OnPageChangeListener {

	final ActivityViewPagerImage owner;

	public ActivityViewPagerImage$ViewPagerListener(ActivityViewPagerImage context) {
		owner = context;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		owner.currentIndex = position;

		owner.indicator.setCurrentAndCount(owner.currentIndex, owner.images.size());
	}

}
