/*
 * Pages a ViewPager over the activity's pageViews list. It adds the stored view for a position
 * when the pager asks for one and removes it when the page is dropped. Every call reads the list
 * anew, so the count and the positions follow whatever pageViews holds at that moment.
 */
package com.dalmelia.head;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class HeadPagerAdapter extends PagerAdapter {

	final ModifyHeadActivity activity;

	HeadPagerAdapter(ModifyHeadActivity modifyHeadActivity) {
		activity = modifyHeadActivity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.activity.pageViews.get(position));
		return this.activity.pageViews.get(position);
	}
}
