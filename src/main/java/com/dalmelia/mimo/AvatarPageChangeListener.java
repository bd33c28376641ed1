package com.dalmelia.mimo;

import android.support.v4.view.ViewPager;

/**
 * Moves the avatar picker's page indicator to the page that was turned to.
 */
class AvatarPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final PickBackAndAvatarFragment fragment;

	AvatarPageChangeListener(PickBackAndAvatarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.avatarIndicator.setCurrentAndCount(position, fragment.avatarPageCount);
	}
}
