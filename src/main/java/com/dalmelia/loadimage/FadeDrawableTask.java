/*
 * UI-thread step of the stroke loader: fades a ready BitmapDrawable into the request's view over
 * 300 ms, then fills and shows the caption and reveals the optional extra view. Stale requests are
 * skipped, and an existing TransitionDrawable is reused by shifting its top layer to the bottom.
 * The view's pending URL entry is cleared when done.
 */
package com.dalmelia.loadimage;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

class FadeDrawableTask implements Runnable {
	final StrokeImageLoader owner;
	BitmapDrawable bD;
	StrokeLoadRequest p;

    public FadeDrawableTask(StrokeImageLoader owner, BitmapDrawable bd, StrokeLoadRequest p) {
    	this.owner = owner;
        this.bD = bd;
        this.p = p;
    }

    @Override
    public void run() {
        if (owner.isStale(p) || bD == null) return;
        
        TransitionDrawable tdr = null;
        BitmapDrawable oldBd = null;
        Drawable drawable = p.view.getDrawable();
        if (drawable instanceof TransitionDrawable) 
        {
        	tdr = (TransitionDrawable)drawable;
		    oldBd = (BitmapDrawable)tdr.findDrawableByLayerId(tdr.getId(1));
        }else if (drawable instanceof BitmapDrawable) 
        {
        	oldBd = (BitmapDrawable)drawable;
        }
        // Caption and extra view are set both when a new transition is created and when an
        // existing one is reused.
        if (tdr == null) {
        	// A current drawable that is neither a bitmap nor a transition is not kept, and the
        	// fade then starts from transparent. The loader's white placeholder is a
        	// BitmapDrawable, so on a first load it becomes the bottom layer.
        	tdr = new TransitionDrawable(new Drawable[] { oldBd != null ? oldBd : new ColorDrawable(Color.TRANSPARENT), bD});
            tdr.setId(0, 0);
            tdr.setId(1, 1);
        	tdr.setCrossFadeEnabled(true);
        	p.view.setImageDrawable(tdr);
        } else {
        	tdr.setDrawableByLayerId(tdr.getId(0), oldBd);
            tdr.setDrawableByLayerId(tdr.getId(1), bD);
        }
	    // p.text is used without a null check, so stroke requests must carry a text view.
	    p.text.setText(p.caption);
    	p.text.setVisibility(View.VISIBLE);
    	if (p.extraView != null) p.extraView.setVisibility(View.VISIBLE);
        
        tdr.startTransition(300);  
        owner.viewUrls.remove(p.view);
    }
}
