/*
 * Feeds the activity's pageViews list to a ViewPager. Each page is the view itself, added to the
 * pager when it is instantiated and removed when it is destroyed, and a page is matched to its
 * object by identity.
 */
package com.dalmelia.miliao;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PageViewAdapter extends PagerAdapter {

    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    PageViewAdapter(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    public int getCount() {
        return activity.pageViews.size();
    }

    /**
     * Returns the view itself as the page key, which is why isViewFromObject compares with ==.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
