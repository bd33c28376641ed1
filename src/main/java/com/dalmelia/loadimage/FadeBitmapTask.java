/*
 * Runs on the UI thread to cross-fade an ImageView from its current picture to a freshly loaded
 * bitmap over 200 ms, skipping stale requests. A TransitionDrawable already on the view is reused,
 * with its top layer moved to the bottom, so repeated loads into a recycled view chain fades
 * instead of nesting transitions. Finishing clears the view's pending entry.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

class FadeBitmapTask implements Runnable {
	final ImageLoader2 owner;
	Bitmap Bitmap;
	LoadRequest p;

    public FadeBitmapTask(ImageLoader2 owner, Bitmap Bitmap, LoadRequest p) {
    	this.owner = owner;
        this.Bitmap = Bitmap;
        this.p = p;
    }

    @Override
    public void run() {
        if (owner.isStale(p) || Bitmap == null) return;
        
        TransitionDrawable tdr = null;
        BitmapDrawable oldBd = null;
        
        Drawable drawable = p.imageView.getDrawable();
        if (drawable instanceof TransitionDrawable) 
        {
        	tdr = (TransitionDrawable)drawable;
		    // Ids 0 and 1 are assigned when the transition is built below, so id 1 finds the image
		    // faded in last time.
		    oldBd = (BitmapDrawable)tdr.findDrawableByLayerId(tdr.getId(1));
        }else if (drawable instanceof BitmapDrawable) 
        {
        	oldBd = (BitmapDrawable)drawable;
        }
        if (tdr == null) {
        	Drawable first = oldBd != null ? oldBd : (drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT));
        	tdr = new TransitionDrawable(new Drawable[] { first, new BitmapDrawable(Bitmap) });
            tdr.setId(0, 0);
            tdr.setId(1, 1);
        	tdr.setCrossFadeEnabled(true);
        	p.imageView.setImageDrawable(tdr);
        	// The text view is revealed only when a new transition is built, not when an existing
        	// one is reused.
        	if (p.textView != null) p.textView.setVisibility(View.VISIBLE);
        } else {
        	tdr.setDrawableByLayerId(tdr.getId(0), oldBd);
            tdr.setDrawableByLayerId(tdr.getId(1), new BitmapDrawable(Bitmap));
        }
        
        tdr.startTransition(200);  
        owner.viewUrls.remove(p.imageView);
    }
}
