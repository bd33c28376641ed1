/*
 * Long-click handler for adapter rows. It reads the row index from the view's tag, which must be
 * an Integer, and always consumes the event by returning true.
 */
package com.dalmelia.miyou;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	
    final MiyouQuanAdapter owner;
    
    ItemLongClickListener(MiyouQuanAdapter owner){
    	this.owner = owner;
    }
    
	@Override
	public boolean onLongClick(View v) {
		int index = (Integer) (v.getTag());
		return true;
	}
}
