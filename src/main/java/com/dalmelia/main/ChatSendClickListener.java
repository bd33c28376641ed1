/*
 * Click handler for a confirm popup: tv_sure either toasts a notice when the session already has a
 * flower or starts SecretModeTask. Any click dismisses the popup.
 */
package com.dalmelia.main;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalmelia.R;

class ChatSendClickListener implements View.OnClickListener {
	
	final ChatFragment fragment;
	
	private final PopupWindow popupWindow;
	
	
	ChatSendClickListener(ChatFragment fragment,
			PopupWindow popupWindow) {
		this.fragment = fragment;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.tv_sure:
			if (fragment.userSession.hasFlower() == true) {
				Toast.makeText(fragment.getActivity(), "您已进入密境模式", Toast.LENGTH_LONG).show();
			}
			else {
				// hasFlower() is false on this branch, so the task is always given true.
				new SecretModeTask(fragment).execute(fragment.userSession.hasFlower() == false);
			}
			break;
		}
		popupWindow.dismiss();
	}
}
