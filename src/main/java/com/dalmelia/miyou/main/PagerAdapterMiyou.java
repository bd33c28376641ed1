/*
 * Pager adapter over a list of page views that the caller supplies and the adapter stores by
 * reference. instantiateItem adds the view at a position to the ViewPager and returns that same
 * view as the page key. isViewFromObject compares by identity, and destroyItem removes the view.
 * If the list changes, notifyDataSetChanged is needed so the pager sees the new count.
 */
package com.dalmelia.miyou.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerAdapterMiyou extends PagerAdapter {

	private List<View> pageViews = null;

	public PagerAdapterMiyou(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

}
