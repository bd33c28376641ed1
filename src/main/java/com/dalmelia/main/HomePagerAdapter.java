/*
 * Pager adapter whose pages are the views in fragment.pullLists. The page count is the list's
 * size. instantiateItem adds the view at that index to the pager and returns that same view as the
 * page key, and destroyItem removes it. Because of this, isViewFromObject can compare by identity.
 */
package com.dalmelia.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class HomePagerAdapter extends PagerAdapter {
    final HomeFragment fragment;

    HomePagerAdapter(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView(fragment.pullLists.get(position));
    }

    public int getCount() {
        return fragment.pullLists.size();
    }

    public Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView(fragment.pullLists.get(position));
        return fragment.pullLists.get(position);
    }

    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
