/*
 * Broadcasts noimagemode on each checkbox change, and MainTabReceiver hands the imagemode extra to
 * onLoginChanged.
 */
package com.dalmelia.main;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dalmelia.loadimage.MyApplication;

class NoImageModeListener implements CompoundButton.OnCheckedChangeListener {
	
	final MeListAdapter adapter;
	
	
	NoImageModeListener(MeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		boolean open = checked;
		Intent intent = new Intent("noimagemode");
		// Checked means no images, so a checked box sends imagemode false.
		intent.putExtra("imagemode", !open);
		MyApplication.getInstance().sendBroadcast(intent);
	}
}
