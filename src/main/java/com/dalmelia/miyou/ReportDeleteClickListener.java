/*
 * Shared click handler for the jubao and delete entries of the adapter's popup, chosen by the
 * clicked view's id.
 */
package com.dalmelia.miyou;

import android.view.View;

import com.dalmelia.R;

class ReportDeleteClickListener implements View.OnClickListener {
	
    final MiyouQuanAdapter owner;
    
    ReportDeleteClickListener(MiyouQuanAdapter owner){
    	this.owner = owner;
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_jubao:
            // Each branch dismisses the popup if there is one, then reads the target row index
            // from that entry's layout tag, which must be an Integer. The jubao entry calls
            // onCollectClicked and the delete entry calls onUnfollowClicked. A null layout skips
            // the callback.
            if (owner.popupWindow != null)
            	owner.popupWindow.dismiss();
            if (owner.jubaoLayout != null) {
                int index = (Integer) owner.jubaoLayout.getTag();
                
                owner.onCollectClicked(index);
            }
            break;
        case R.id.text_delete:
            if (owner.popupWindow != null)
            	owner.popupWindow.dismiss();
            if (owner.deleteLayout != null) {
                int index = (Integer) owner.deleteLayout.getTag();
                owner.onUnfollowClicked(index);
            }
            break;
		}
	}
}
