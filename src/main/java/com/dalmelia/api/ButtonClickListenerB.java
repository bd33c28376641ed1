/*
 * Forwards a click on its view to the owning lock screen's unlock handler.
 */
package com.dalmelia.api;

import android.view.View;
import android.view.View.OnClickListener;

class ButtonClickListenerB implements OnClickListener{

	final LockScreen owner;

	ButtonClickListenerB(LockScreen owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onUnlockClicked();
	}
}
