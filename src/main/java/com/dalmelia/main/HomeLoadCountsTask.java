package com.dalmelia.main;

import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.loadimage.MyApplication;

/**
 * Reloads the nearby list from its first page at the last known location.
 */
class HomeLoadCountsTask implements Runnable {
	final HomeFragment fragment;

	HomeLoadCountsTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshNearbyByLocation(FontManager.getInstance().getLatitude(MyApplication.getInstance()),
				FontManager.getInstance().getLongitude(MyApplication.getInstance()), 0, 1);
	}
}
