package com.dalmelia.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class NewGuideActivity$GuidePagerAdapter extends FragmentStatePagerAdapter {

	final NewGuideActivity activity;

	public NewGuideActivity$GuidePagerAdapter(NewGuideActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages make the pager effectively endless.
		return Integer.MAX_VALUE;
	}

	@Override
	public Fragment getItem(int position) {
		// Wraps by the image count: position 201 gives 201 % 4 = 1, which is guide2. An empty
		// guideImages would divide by zero.
		return NewGuidePagerFragment.newInstance(this.activity.guideImages.get(position % this.activity.guideImages.size()));
	}

}
