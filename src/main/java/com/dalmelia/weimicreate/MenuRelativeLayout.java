/*
 * A RelativeLayout whose content scrolls vertically with a decelerating animation.
 * startVerticalScroll starts the Scroller and invalidates the view. Each redraw then calls
 * computeScroll, which moves the content to the Scroller's current position and requests another
 * frame until the animation ends.
 */
package com.dalmelia.weimicreate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MenuRelativeLayout extends RelativeLayout {  
	  
	 private Scroller scroller;  
	  
	    public MenuRelativeLayout(Context context) { 
	        
	        super(context);  
	        initScroller(context);  
	    }  
	  
	    public MenuRelativeLayout(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	        initScroller(context);  
	    }  
	  
	    public MenuRelativeLayout(Context context, AttributeSet attrs, int defStyle) {  
	        super(context, attrs, defStyle);  
	        initScroller(context);  
	    }
	  
	    /**
	     * Every constructor goes through here, so scroller is set before any scroll method can
	     * run.
	     */
	    private void initScroller(Context context) {  
	        DecelerateInterpolator sInterpolator = new DecelerateInterpolator();  
	        scroller = new Scroller(context, sInterpolator);  
	    }
	    public void scrollOnLayout() {  
	        // Posting queues the runnable on the UI thread, so it runs after the current call
	        // returns.
	        post(new ScrollRunnable(this));  
	    } 
		public void startVerticalScroll(int starty, int dy, int duration) {  
	        scroller.startScroll(0, starty, 0, dy, duration);  
	        invalidate();  
	    }  
		public void hideMenu() {  
	        // Scrolls from 0 to -height over 200 ms. A negative scrollY shifts the drawn content
	        // down, so it ends one full height below its place.
	        startVerticalScroll(0, -getHeight(), 200);  
	    }  
		@Override
		public void computeScroll() {  
	        // The horizontal offset is always 0 because every scroll started here has dx 0.
	        if (scroller.computeScrollOffset()) {  
	            scrollTo(scroller.getCurrX(), scroller.getCurrY());  
	            postInvalidate();  
	        }  
	        super.computeScroll();  
	    } 
}
