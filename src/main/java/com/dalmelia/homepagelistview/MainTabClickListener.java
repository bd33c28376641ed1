/*
 * Forwards a click on the nearby row to the adapter, which opens the main tab screen.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
	final HomePageListAdapter adapter;

	MainTabClickListener(HomePageListAdapter ad) {
		this.adapter = ad;
	}

	@Override
	public void onClick(View v) {
		adapter.openMainTab();
	}
}
