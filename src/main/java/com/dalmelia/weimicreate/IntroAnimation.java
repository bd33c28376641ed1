/*
 * Runnable that, unless the owner is destroyed, centres a dot and a line image horizontally on the
 * cover layout's screen position and plays one chained intro: dot fade, line reveal, upward
 * stretch, then the instLayout fade. It reads widths and the screen location, so it only positions
 * correctly once the views have been laid out.
 */
package com.dalmelia.weimicreate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

 class  IntroAnimation implements Runnable {
		
		IntroAnimation(final NewDalmeliaCreate owner,
				final RelativeLayout coverView, final ImageView dot,
				final ImageView line, final RelativeLayout instLayout) {
			this.owner = owner;
			this.layout = coverView;
			this.dotView = dot;
			this.lineView = line;
			this.instLayout = instLayout;
		
		}
		
		public void run(){
			// A destroyed owner skips everything, so no animator touches the views of a finished
			// screen.
			if(!owner.destroyed){
				final AnimatorSet set = new AnimatorSet();
				final AnimatorSet set1 = new AnimatorSet();
				final AnimatorSet set2 = new AnimatorSet();
				final AnimatorSet set3 = new AnimatorSet();
				final int[] location = new int[2];
				layout.getLocationOnScreen(location);
				
	            // A zero-duration animator sets translationX at once, centring dotView on layout's
	            // screen x. For example, x 0, width 720 and dotView width 100 give 310.
	            ObjectAnimator a0 = ObjectAnimator.ofFloat(dotView,"translationX",location[0]+layout.getWidth()/2-dotView.getWidth()/2);
	            a0.setDuration(0);
	            a0.start();
	            dotView.setVisibility(View.VISIBLE);

				final ObjectAnimator dotFadeIn = ObjectAnimator.ofFloat(dotView,"alpha",0,1);
				dotFadeIn.setInterpolator(new AccelerateInterpolator());
				dotFadeIn.setDuration(200);

				a0 = ObjectAnimator.ofFloat(lineView,"translationX",location[0]+layout.getWidth()/2-lineView.getWidth()/2);
	            a0.setDuration(0);
	            a0.start();
	            
				final ObjectAnimator lineShow = ObjectAnimator.ofFloat(lineView, "alpha", 0, 1);
				lineShow.setDuration(0);
				
				// A pivot at the view's own height puts it on the bottom edge, so the scaleY
				// stretch grows upward.
				lineView.setPivotY(lineView.getBottom()-lineView.getTop());
				// A single target value animates from the current scaleY to 50, so a 4 px line
				// ends 200 px tall.
				final ObjectAnimator lineStretch = ObjectAnimator.ofFloat(lineView, "scaleY", 50);
				lineStretch.setDuration(500);
				
				final ObjectAnimator fade = ObjectAnimator.ofFloat(instLayout, "alpha", 0, 1);
				fade.setDuration(500);

				// Sequence: dotView fades in over 200 ms, lineView appears instantly, lineView stretches
				// over 500 ms, then instLayout fades in over 500 ms.
				set1.play(dotFadeIn).before(lineShow);
				set3.play(lineStretch);
				set.play(set1).before(set3);
				set2.play(set).before(fade);
				
				// Total run from the outermost set is 200 + 0 + 500 + 500 = 1200 ms.
				set2.start();
			}
		}
		
		private final RelativeLayout layout;
		private final ImageView dotView;
		private final ImageView lineView;
		private final RelativeLayout instLayout;		
		
		final NewDalmeliaCreate owner;
	}
