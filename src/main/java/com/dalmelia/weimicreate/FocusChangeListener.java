/*
 * When a non-EditText view gains focus or an EditText loses it, and the owner's text is non-empty,
 * edit mode is turned off and, unless a background update is pending, the random picker opens.
 */
package com.dalmelia.weimicreate;

import android.view.View;
import android.widget.EditText;

 class  FocusChangeListener implements View.OnFocusChangeListener {
		FocusChangeListener(final NewDalmeliaCreate owner) {
			this.owner = owner;
		
		}
		
		public void onFocusChange(final View v, final boolean hasFocus) {
		
			if(((!(v instanceof EditText))&&hasFocus)||(v instanceof EditText&&(!hasFocus))){
				if(!(owner.editText.getText().toString().length()==0)){
					owner.setEditMode(false);

					if(!owner.pendingBgUpdate)
					   owner.openRandomPicker(true);
				}
				
			}
		}
		
		final NewDalmeliaCreate owner;
	}
