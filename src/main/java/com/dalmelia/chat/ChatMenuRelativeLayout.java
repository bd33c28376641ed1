/*
 * RelativeLayout that animates its content by scrolling with a decelerating Scroller, and starts
 * out invisible. scheduleSlideIn and showFrom post ChatMenuShowRunnable and ChatMenuHideRunnable
 * to run later on the UI thread. slideUp and slideDown scroll from 0 by minus or plus the height,
 * and computeScroll applies each Scroller step and redraws until the scroll ends.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ChatMenuRelativeLayout extends RelativeLayout {
	private Scroller scroller;
	
	public ChatMenuRelativeLayout(Context context) {
		super(context);
		initScroller(context);
	}
	
	public ChatMenuRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}
	
	public ChatMenuRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}


	
	private void initScroller(Context context){
		DecelerateInterpolator sInterpolator = new DecelerateInterpolator();
		scroller = new Scroller(context, sInterpolator);
		// Stays invisible from construction until showFrom makes it visible.
		setVisibility(View.INVISIBLE);
	}


	public void scheduleSlideIn(){
		post(new ChatMenuShowRunnable(this));
	}
	
	public void showFrom(int height){
		this.setVisibility(View.VISIBLE);
		post(new ChatMenuHideRunnable(this, height));
	}
	

	/**
	 * Only the y axis moves; invalidate triggers the first computeScroll pass.
	 */
	public void startScroll(int scrollStartY, int diff, int time){
		scroller.startScroll(0, scrollStartY, 0, diff, time);
		invalidate();
	}
	
	public void slideUp(){
		// Scrolls from 0 to minus the height over HIDE_DURATION ms, so a 300 px menu ends at
		// scrollY -300, which shifts the content down by its full height.
		startScroll(0, -getHeight(), ChatMenuFragment.HIDE_DURATION);
	}
	
	/**
	 * step is the duration in ms; scrollY goes from 0 to plus the height.
	 */
	public void slideDown(int step){
		startScroll(0, getHeight(), step);
	}
	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the scroll is done, which ends the postInvalidate
		// loop.
		if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
		}
		super.computeScroll();
	}

}
