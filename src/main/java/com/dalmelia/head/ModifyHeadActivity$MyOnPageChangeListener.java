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
	public void onPageSelected(int arg0) {
		// Keeps currentPage and the indicator in step with the page shown.
		this.activity.currentPage = arg0;
		this.activity.indicator.setCurrentAndCount(arg0,
				this.activity.pageViews.size());
		// 3: 正常的图片显示状态
		if (this.activity.mode == 3) {
			this.activity.refreshPage(arg0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
