/*
 * A ListView that also feeds every dispatched touch event to a GestureDetector backed by
 * SwipeGestureListener, but only once a SwipeListener has been set.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class SlideListView extends ListView{
	SwipeListener slideListener;
	GestureDetector gestureDetector;
	
	public SlideListView(Context context, AttributeSet attrs, int defStyle) { 
		 super(context, attrs, defStyle);
		 initGesture(context);
	 } 
	 
	public SlideListView(Context context, AttributeSet attrs) { 
		 super(context, attrs);
		 initGesture(context);
	 } 
	 
	public SlideListView(Context context) { 
		 super(context);
		 initGesture(context);
	 } 
	
	void initGesture(Context context) {
		gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
	}
	
	public void setSlideListener(SwipeListener slideListener) {
		this.slideListener = slideListener;
	}
	
	/**
	 * The event always goes on to ListView, and the method reports it as consumed whatever
	 * ListView returns.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {   
    	if (slideListener != null) {
    		gestureDetector.onTouchEvent(ev);
    	}
		super.dispatchTouchEvent(ev);
		return true;
	}
}
