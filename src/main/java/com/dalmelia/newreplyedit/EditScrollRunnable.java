/*
 * Records where the owner's tool bar sits vertically and how tall the resize layout is. It uses
 * getY on Honeycomb and later and getTop on older versions. The values are only meaningful after
 * layout, because unlaid views report zero.
 */
package com.dalmelia.newreplyedit;

import android.os.Build;

class EditScrollRunnable implements Runnable {

	final EditFragment owner;
	
	EditScrollRunnable(EditFragment o) {
		this.owner = o;
	}
	
	@Override
	public void run() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			owner.toolLayoutThreshold =(int) owner.toolLayout.getY();
		} else {
			owner.toolLayoutThreshold = owner.toolLayout.getTop();
		}
		owner.fullHeight = owner.resizeLayout.getHeight();
	}
}
