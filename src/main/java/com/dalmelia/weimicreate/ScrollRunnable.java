/*
 * Sets the layout's scroll y to minus its height, then calls startVerticalScroll(-height, height,
 * 300); a height of 400 gives -400 and 400.
 */
package com.dalmelia.weimicreate;

class  ScrollRunnable implements Runnable {
		
		ScrollRunnable(final MenuRelativeLayout layout) {
			this.layout = layout;
		
		}
		
		 public void run(){
			int from = layout.getHeight();
			int to = -from;
			layout.scrollTo(0, to);
		    layout.startVerticalScroll(to, from, 300);
		 }
		 
		 
		 private final MenuRelativeLayout layout;
	}
