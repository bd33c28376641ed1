/*
 * Pages the fragment's avatarGroups views in a ViewPager. Each page's key object is the view
 * itself, added on instantiate and removed on destroy, so isViewFromObject is an identity check.
 */
package com.dalmelia.mimo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PickBackPagerAdapter extends PagerAdapter{
	final PickBackAndAvatarFragment fragment;
	
	PickBackPagerAdapter(PickBackAndAvatarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(fragment.avatarGroups.get(position));
	}

	@Override
	public int getCount() {
		// Follows the list size, so the pager must be told of any change to avatarGroups.
		return fragment.avatarGroups.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(fragment.avatarGroups.get(position));
		return fragment.avatarGroups.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
}
