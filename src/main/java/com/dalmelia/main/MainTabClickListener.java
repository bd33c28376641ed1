/*
 * Click listener that holds the main tab; its onClick does nothing with the click.
 */
package com.dalmelia.main;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
	
	final MainActivityTab tab;
	
	
	MainTabClickListener(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void onClick(View view) {
	}
}
