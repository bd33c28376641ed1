/*
 * Forwards any click on its view to the unbind screen's unbind method.
 */
package com.dalmelia.login;

import android.view.View;

class UnbindClickListener implements View.OnClickListener {

	final ActivityUnBind owner;

	UnbindClickListener(final ActivityUnBind owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		this.owner.unbind();
	}

}
