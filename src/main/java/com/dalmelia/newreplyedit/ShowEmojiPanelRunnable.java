/*
 * Opens the emoji panel at the same height as the owner's recorded keyboard height. It also
 * re-anchors the tool bar directly above the emoji pager so the bar rests on top of the panel. If
 * the owner's view is already destroyed, nothing changes.
 */
package com.dalmelia.newreplyedit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dalmelia.R;

class ShowEmojiPanelRunnable implements Runnable {

	final EditFragment owner;
	
	ShowEmojiPanelRunnable(EditFragment o) {
		this.owner = o;
	}
	
	@Override
	public void run() {
		if(!owner.viewDestroyed) {
			owner.emojiPanelShown = true;
			LayoutParams lp = (LayoutParams)owner.emojiContainer.getLayoutParams();
			lp.height = owner.keyboardHeight;
			owner.emojiContainer.setLayoutParams(lp);
			owner.emojiContainer.setVisibility(View.VISIBLE);
			
			LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			lparams.addRule(RelativeLayout.ABOVE, R.id.emoji_viewpager);
			owner.toolLayout.setLayoutParams(lparams);	
		}		
	}
}
