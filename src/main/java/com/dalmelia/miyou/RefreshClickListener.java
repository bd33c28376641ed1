/*
 * Click handler that sends a what=1004 message through the adapter's handler. If obtainMessage
 * returns null, it falls back to a new Message.
 */
package com.dalmelia.miyou;

import android.os.Message;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
    final MiyouQuanAdapter owner;
    
    RefreshClickListener(MiyouQuanAdapter owner){
    	this.owner = owner;
    }
    
	@Override
	public void onClick(View v) {
		Message msg = owner.handler.obtainMessage();
		if (msg == null) {
			msg = new Message();
		}
		msg.what = 1004;
		owner.handler.sendMessage(msg);
	}
}
