package com.dalmelia.weimicreate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

 class  IntroAnimation implements Runnable {
		
		IntroAnimation(final NewDalmeliaCreate owner,
				final RelativeLayout coverView, final ImageView av1,
				final ImageView av2, final RelativeLayout av3) {
			this.owner = owner;
			this.layout = coverView;
			this.view = av1;
			this.view1 = av2;
			this.layout1 = av3;
		
		}
		
		public void run(){
			// Skips the whole animation after the owner is destroyed.
			if(!owner.destroyed){
				final AnimatorSet set = new AnimatorSet();
				final AnimatorSet set1 = new AnimatorSet();
				final AnimatorSet set2 = new AnimatorSet();
				final AnimatorSet set3 = new AnimatorSet();
				final int[] location = new int[2];
				layout.getLocationOnScreen(location);
				
	            // A zero-duration animator sets translationX at once, centring view on layout's
	            // screen x. For example, x 0, width 720 and view width 100 give 310.
	            ObjectAnimator a0 = ObjectAnimator.ofFloat(view,"translationX",location[0]+layout.getWidth()/2-view.getWidth()/2);
	            a0.setDuration(0);
	            a0.start();
	            view.setVisibility(View.VISIBLE);

				final ObjectAnimator translate = ObjectAnimator.ofFloat(view,"alpha",0,1);
				translate.setInterpolator(new AccelerateInterpolator());
				translate.setDuration(200);

				a0 = ObjectAnimator.ofFloat(view1,"translationX",location[0]+layout.getWidth()/2-view1.getWidth()/2);
	            a0.setDuration(0);
	            a0.start();
	            
				final ObjectAnimator rotate = ObjectAnimator.ofFloat(view1, "alpha", 0, 1);
				rotate.setDuration(0);
				
				// The pivot is at the bottom edge, so the scaleY growth extends upward from there.
				view1.setPivotY(view1.getBottom()-view1.getTop());
				// Animates from the current scaleY up to 50.
				final ObjectAnimator rotate2 = ObjectAnimator.ofFloat(view1, "scaleY", 50);
				rotate2.setDuration(500);
				
				final ObjectAnimator fade = ObjectAnimator.ofFloat(layout1, "alpha", 0, 1);
				fade.setDuration(500);

				// Sequence: view fades in over 200 ms, view1 appears instantly, view1 stretches
				// over 500 ms, then layout1 fades in over 500 ms.
				set1.play(translate).before(rotate);
				set3.play(rotate2);
				set.play(set1).before(set3);
				set2.play(set).before(fade);
				
				set2.start();
			}
		}
		
		private final RelativeLayout layout;
		private final ImageView view;
		private final ImageView view1;
		private final RelativeLayout layout1;		
		
		final NewDalmeliaCreate owner;
	}
