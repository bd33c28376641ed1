/*
 * Shared click handler for every row of the chat menu popup: it closes the popup, then forwards
 * the click to the popup's callback by view id.
 */
package com.dalmelia.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalmelia.R;

class ChatMenuClickListener implements OnClickListener {

	final ChatMenuPopup menu;
	
	ChatMenuClickListener (ChatMenuPopup menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		this.menu.popupWindow.dismiss();
		
		// Checked after dismissing, so taps still close the menu when no callback is set.
		if(this.menu.listener == null) {
			return;
		}
		
		// Ids without a case, such as the content layout, only close the menu.
		switch(v.getId()) {
		case R.id.layout_add_friend :
			this.menu.listener.onAddFriend();
			break;
		case R.id.layout_modify_remark :
			this.menu.listener.onModifyRemark();
			break;
		case R.id.layout_delete_friend :
			this.menu.listener.onDeleteFriend();
			break;
		case R.id.layout_used_topic :
			this.menu.listener.onUsedTopic();
			break;
		case R.id.layout_black :
			this.menu.listener.onBlack();
			break;
		case R.id.layout_report :
			this.menu.listener.onReport();
			break;
		case R.id.layout_view_dalmelia :
			this.menu.listener.onViewDalmelia();
			break;
		}
	}

}
