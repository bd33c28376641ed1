/*
 * Passes the tapped list position unchanged to openUserProfile, which accounts for the header row.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.AdapterView;

class PraiseUserItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityPraiseUserList owner;
	
	PraiseUserItemClickListener(ActivityPraiseUserList o) {
		this.owner = o;
	}
		
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long value) {
		owner.openUserProfile(index);
	}
}
