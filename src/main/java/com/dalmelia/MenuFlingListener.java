/*
 * Closes MenuActivity's menu when a fling moves upward far enough.
 */
package com.dalmelia;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MenuFlingListener extends GestureDetector.SimpleOnGestureListener {
	final MenuActivity menuActivity;
	
	MenuFlingListener(MenuActivity menuActivity) {
		super();
		this.menuActivity = menuActivity;
	}
	
	/**
	 * 主要处理向上滑动的手势，这个手势对应的动作是：关闭菜单。
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		float yOffset = e2.getY() - e1.getY();
		// Screen y grows downward: a start y of 500 and an end y of 350 give -150, which closes
		// the menu, while exactly -100 does not.
		if (yOffset < -100) {
			menuActivity.closeMenu(null);
		}
		return false;
	}
}
