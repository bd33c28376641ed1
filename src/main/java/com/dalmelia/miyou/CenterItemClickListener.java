/*
 * Opens the detail screen for a tapped message-center row and passes the message's topicId as the
 * "num" extra.
 */
package com.dalmelia.miyou;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CenterItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityMiyouMessageCenter owner;
	
	CenterItemClickListener(ActivityMiyouMessageCenter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions at or beyond the size of the message list are ignored, so messages.get never
		// receives an out-of-range index.
		if (position < owner.messages.size()) {
			MiyouMessage message = owner.messages.get(position);
			Intent i = new Intent(owner,
		             ActivityMiyouDetail.class);
			i.putExtra("num", message.topicId);
			owner.startActivity(i);
		}
	}

}
