/*
 * Routes broadcasts to the Me fragment, matching actions ignoring case. Unread updates refresh the
 * count, headsuccess reloads the header image, milocksuccess hides the lock view, and the two
 * modify actions update sex or nickname.
 */
package com.dalmelia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.DalmeliaConstants;

class MeReceiver extends BroadcastReceiver {

	final MeFragment fragment;

	MeReceiver(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equalsIgnoreCase(DalmeliaConstants.ACTION_UNREAD_UPDATE)) {
			fragment.refreshUnreadCount();
		}
		else if (action.equalsIgnoreCase("headsuccess")) {
			fragment.loadHeaderImage();
		}
		else if (action.equalsIgnoreCase("milocksuccess")) {
			fragment.helper.hideLockView();
		}
		else if (action.equalsIgnoreCase("modifyusersex")) {
			fragment.updateSex();
		}
		else if (action.equalsIgnoreCase("modifyusernickname")) {
			fragment.updateNickname();
		}
		
		// Checked separately and matched exactly. A label change only rebinds the list, whose
		// adapter re-reads the sticker settings.
		if(action.equals("broadcast_modify_label_success")){
			
			intent.getStringExtra("labelurl");
			if(null != fragment.adapter){
				fragment.adapter.notifyDataSetChanged();
			}
			
		}
	}
	
	
}
