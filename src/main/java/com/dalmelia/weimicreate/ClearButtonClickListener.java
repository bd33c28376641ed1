/*
 * Hides the owner's instruction view on click, then sets owner.instructionView to null so the
 * hidden view is no longer referenced.
 */
package com.dalmelia.weimicreate;

import android.view.View;

class  ClearButtonClickListener implements
	View.OnClickListener {
		ClearButtonClickListener(final NewDalmeliaCreate owner) {
			this.owner = owner;
		
		}
		
	    public void onClick(final View v) {
	       owner.instructionView.setVisibility(View.INVISIBLE);
	       owner.instructionView = null;
	    }
	    
	    final NewDalmeliaCreate owner;
	}
