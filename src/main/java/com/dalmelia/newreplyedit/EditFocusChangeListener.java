/*
 * Hides the owning EditFragment's emoji panel whenever an EditText gains focus. Losing focus, or
 * focus on other view types, leaves the panel as it is.
 */
package com.dalmelia.newreplyedit;

import android.view.View;
import android.widget.EditText;

class EditFocusChangeListener implements View.OnFocusChangeListener {
	final EditFragment owner;
	
	EditFocusChangeListener(EditFragment o) {
		this.owner = o;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v instanceof EditText && hasFocus) {
			owner.setEmojiPanelVisible(false);
		}
	}
}
