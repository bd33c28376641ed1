/*
 * Feeds the gallery ViewPager one fragment per entry in activity.images. The list is read on every
 * call, so the page count and page contents follow the list's current state.
 */
package com.dalmelia.miyou;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

final class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    final ActivityViewPagerImage activity;

    GalleryPagerAdapter(ActivityViewPagerImage activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.images.size();
    }

    /**
     * Builds a new fragment from the image at position, passing its thumbnail URL, full URL, the
     * activity's fromLocal flag and its size.
     */
    @Override
    public Fragment getItem(int position) {
        final Image image = activity.images.get(position);
        return ActivityViewPagerImage.GalleryFragment.newInstance(image.getThumbUrl(), image.getUrl(), activity.fromLocal, image.getWidth(), image.getHeight());
    }
}
