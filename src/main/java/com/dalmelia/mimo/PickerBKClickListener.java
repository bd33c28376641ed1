package com.dalmelia.mimo;

import android.view.View;

/**
 * Forwards a click on a background item to startBkLoad on the PickerPagerViewItem given at
 * construction.
 */
class PickerBKClickListener implements View.OnClickListener {
	final PickerPagerBKViewGroup group;
	private final PickerPagerViewItem item;
	PickerBKClickListener(PickerPagerBKViewGroup group, PickerPagerViewItem item){
		this.group = group;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		item.startBkLoad();
	}
}
