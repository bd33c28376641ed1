/*
 * Opens the emoji panel after a short pause. computeValue sleeps 100 ms and always returns 1.
 * onResult then flags the panel as shown, makes the pager visible, pins the tool bar directly
 * above it and scrolls the chat to the bottom.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalmelia.R;
import com.dalmelia.weimicreate.TaskCallback;

class ShowLayoutTask implements TaskCallback {

	final ChatActivity chatActivity;
	
	public ShowLayoutTask(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}
	
	@Override
	public int computeValue(Activity activity) {
		try { Thread.sleep(100); } catch (Exception ex) {}
		
		return 1;
	}

	@Override
	public void onResult(int state, Activity activity) {
		if (chatActivity.destroyed) return;
		chatActivity.emojiPanelShown = true;
		chatActivity.viewPagerLayout.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The tool bar gets new full-width params anchored above layout_viewpager, which replace
		// any rules it had before.
		rLayoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_viewpager);

		chatActivity.toolLayout.setLayoutParams(rLayoutParams);
		
		chatActivity.scrollToBottomDelayed();
	}

	@Override
	public void onProgress(int value, Activity activity) {
		if (chatActivity.destroyed) return;
	}
}
