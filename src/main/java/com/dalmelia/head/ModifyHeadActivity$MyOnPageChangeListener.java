package com.dalmelia.head;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class ModifyHeadActivity$MyOnPageChangeListener implements
		OnPageChangeListener {

	final ModifyHeadActivity activity;

	public ModifyHeadActivity$MyOnPageChangeListener(ModifyHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPage and the indicator in step with the page shown.
		this.activity.currentPage = position;
		this.activity.indicator.setCurrentAndCount(position,
				this.activity.pageViews.size());
		// 3: 正常的图片显示状态
		if (this.activity.mode == 3) {
			this.activity.refreshPage(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
