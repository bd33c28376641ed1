package com.dalmelia.main;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

class MainTabTouchListener implements View.OnTouchListener {
	
	final MainActivityTab tab;
	
	private long downTime;
	
	
	MainTabTouchListener(MainActivityTab tab) {
		this.tab = tab;
		this.downTime = 0;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downTime = System.currentTimeMillis();
			// Arms the long-press runnable 500 ms out. The release branch below cancels it.
			tab.handler.postDelayed(tab.videoTipsRunnable, 500);
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		}
		if (event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL) {
			return false;
		}

		// Skips exactly one release after the flag is set, because it is cleared here.
		if (tab.pendingFlag == true) {
			tab.pendingFlag = false;
			return false;
		}
		tab.handler.removeCallbacks(tab.videoTipsRunnable);
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			return false;
		}

		// A hold of 500 ms or more counts as a long press even if the runnable has not run yet.
		// Only ACTION_UP reaches this point; ACTION_CANCEL has returned above.
		if ((System.currentTimeMillis() - downTime) >= 500) {
			tab.showVideoTips();
		} else {
			CommonUtils.trimCache();
			Intent intent = new Intent(tab, NewDalmeliaCreate.class);
			tab.startActivity(intent);
		}

		return false;
	}
}
