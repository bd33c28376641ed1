/*
 * Tracks the selected page of the owner's image pager and updates its counter text.
 */
package com.dalmelia.socialcircle;

import android.support.v4.view.ViewPager;

class GalleryPageListener implements ViewPager.OnPageChangeListener {
	final ImageGalleryPagerActivity owner;

	GalleryPageListener(ImageGalleryPagerActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		owner.currentIndex = arg0;
		// Shows a 1-based position, e.g. page index 2 of 9 pictures reads 3/9.
		owner.pageText.setText((owner.currentIndex + 1 )+ "/" +owner.picList.size());
	}	
}
