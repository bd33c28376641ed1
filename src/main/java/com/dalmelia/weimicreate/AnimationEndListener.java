/*
 * Animator listener whose only work is at the end: if the owner is not destroyed, it hides the
 * owner's guideOverlay and clears that field.
 */
package com.dalmelia.weimicreate;

import android.animation.Animator;
import android.view.View;

 class  AnimationEndListener
		implements Animator.AnimatorListener {
		AnimationEndListener(final NewDalmeliaCreate owner) {
			this.owner = owner;
		
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
		@Override
		public void onAnimationEnd(Animator animation) {
			if(!owner.destroyed){
				if(owner.guideOverlay!=null){
					owner.guideOverlay.setVisibility(View.INVISIBLE);
					// With the field null, later end callbacks do nothing.
					owner.guideOverlay = null;
				}
			}
		}
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
		@Override
		public void onAnimationStart(Animator animation) {
			
		}
	
		final NewDalmeliaCreate owner;
	}
