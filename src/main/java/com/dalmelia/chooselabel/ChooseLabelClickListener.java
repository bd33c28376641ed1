/*
 * Handles error-row clicks: when the adapter has a handler, it sends MSG_RETRY_LOAD, building a
 * Message if obtainMessage returns null.
 */
package com.dalmelia.chooselabel;

import android.os.Message;
import android.view.View;

class ChooseLabelClickListener implements View.OnClickListener{

	final ChooseLabelAdapter adapter;
	ChooseLabelClickListener(ChooseLabelAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		if( adapter.handler != null ){
			Message msg = adapter.handler.obtainMessage();
			if(msg == null){
				msg = new Message();
			}
			msg.what = ChooseLabelHandler.MSG_RETRY_LOAD;
			adapter.handler.sendMessage(msg);
		}
	}
}
