/*
 * A RelativeLayout that listens to its own clicks and long clicks, does nothing on a click, and
 * reports every long press as handled.
 */
package com.dalmelia.miyou;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CommentLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

	public CommentLayout(Context context) {
		super(context);
		initListeners();
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	/**
	 * Setting the listeners also makes the layout clickable and long-clickable.
	 */
	private void initListeners() {
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);
	}

	// report no focusable children so a containing list still receives item clicks
	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		return super.onInterceptTouchEvent(event);

	}

	/**
	 * Returning true marks the long press as consumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

}
