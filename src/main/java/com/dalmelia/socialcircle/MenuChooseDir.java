/*
 * A directory menu panel that slides vertically by scrolling its content with a decelerating
 * Scroller. slideIn makes it visible and, through a posted ScrollRunnable, animates from an offset
 * of minus its height back to 0. slideOut animates from 0 to minus its height. computeScroll
 * advances the scroller on each redraw until it finishes.
 */
package com.dalmelia.socialcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MenuChooseDir extends RelativeLayout{
	
	private Scroller scroller;

	public MenuChooseDir(Context context) {
		super(context);
		initScroller(context);
	}

	public MenuChooseDir(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public MenuChooseDir(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}

	private void initScroller(Context context) {
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		scroller = new Scroller(context, interpolator);
	}
	
	public void slideIn(int durationMillis) {
		setVisibility(View.VISIBLE);
		// Posted, so that the height is read after the now visible panel has been laid out.
		post(new ScrollRunnable(this, durationMillis));
	}
	
	public void animateScroll(int from, int dy, int durationMillis) {
		scroller.startScroll(0, from, 0, dy, durationMillis);
		invalidate();
	}
	
	public void slideOut(int durationMillis) {
		// Always starts from offset 0, whatever the current position.
		animateScroll(0, -getHeight(), durationMillis);
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Asks for another frame while the scroller is still moving, which keeps the animation
			// going.
			postInvalidate();
		}
		super.computeScroll();
	}

}
