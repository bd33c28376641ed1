package com.dalmelia.mimo;

import android.view.View;

/**
 * Forwards a click on an avatar item to startRecordLoad on the PickerPagerViewItem given at
 * construction.
 */
class PickerItemClickListener implements View.OnClickListener {
	final PickerPagerAvatarViewGroup group;
	private final PickerPagerViewItem item;
	PickerItemClickListener(PickerPagerAvatarViewGroup group, PickerPagerViewItem item){
		this.group = group;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		item.startRecordLoad();
	}
}
