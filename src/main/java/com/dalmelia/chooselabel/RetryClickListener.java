/*
 * Click handler on the adapter's error row. It sends message 1, which UserListHandler handles by
 * reloading the list, and does nothing when the adapter has no handler.
 */
package com.dalmelia.chooselabel;

import android.os.Message;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final LabelUserAdapter adapter;
	
	RetryClickListener(LabelUserAdapter adapter) {
		this.adapter = adapter;

	}
	
	@Override
	public void onClick(View arg0) {
		if(this.adapter.handler != null) {
			Message msg = this.adapter.handler.obtainMessage();
			if(msg == null)
				msg = new Message();
			// 点击重试
			msg.what = 1;
			this.adapter.handler.sendMessage(msg);
		}
	}
}
