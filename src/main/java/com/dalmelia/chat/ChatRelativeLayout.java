/*
 * RelativeLayout that saves the position of each event offered to its onInterceptTouchEvent in the
 * public lastTouchX and lastTouchY fields, in its own coordinates, without changing whether the
 * event is intercepted.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ChatRelativeLayout extends RelativeLayout {

	public  int lastTouchX = 0;
	public  int lastTouchY = 0;

	public ChatRelativeLayout(Context context) {
		super(context);
	}

	public ChatRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The coordinates are truncated to whole pixels, and the superclass call keeps the normal
		// interception result.
		lastTouchX = (int) ev.getX();
		lastTouchY = (int) ev.getY();
		return super.onInterceptTouchEvent(ev);
	}

}
