package com.dalmelia.main;

import android.support.v4.view.ViewPager;

/**
 * Slides the chat tab's red line under the page the pager shows: recent chats (0) or friends (1).
 */
class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
	final ChatFragmentNew fragment;
	private int currentPage = 0;

	ChatPageChangeListener(ChatFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int page) {
		fragment.slideTabLine(currentPage * fragment.tabLineWidth, page * fragment.tabLineWidth);
		currentPage = page;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
