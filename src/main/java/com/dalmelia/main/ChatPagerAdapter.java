/*
 * Pager adapter whose pages are the views in the fragment's pageViews list; instantiating or
 * destroying a page adds that view to the ViewPager or removes it.
 */
package com.dalmelia.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ChatPagerAdapter extends PagerAdapter {
	
	final ChatFragment fragment;
	

	ChatPagerAdapter(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(fragment.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return fragment.pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(fragment.pageViews.get(position));
		return fragment.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so identity decides which view belongs to which
		// page.
		return view == object;
	}
}
