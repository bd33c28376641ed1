/*
 * Worker-thread job for ImageLoader2: loads the bitmap, applies the round or circle style, and
 * waits until the request's Availability allows display. On API 11 and later it caches the result
 * under the styled key, then posts a fade or plain show task to the UI thread. Staleness is
 * checked before loading, after a failure and while waiting.
 */
package com.dalmelia.loadimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.dalmelia.CommonUtils;

class LoadTask implements Runnable {
	final ImageLoader2 owner;
    LoadRequest p;
    int size;
    
    LoadTask(ImageLoader2 owner, LoadRequest p, int defaultSize) {
    	this.owner = owner;
        this.p = p;
        this.size = defaultSize;
    }

    @Override
    public void run(){
        if (owner.isStale(p)) return;
    
        Bitmap b = owner.loadBitmap(p.url, size, p.bigPic);
		
		// 2: round, 3: circle
		switch(p.imageStyle)
		{
			case 2 : 
				b = CommonUtils.makeRoundBitmap(b); 
				break;
			case 3 : b = CommonUtils.makeCircleBitmap(b); break;
		}
		if (b == null) 
		{
			// Clear the entry only if it is still this request's; a newer URL's entry must stay.
			if (!owner.isStale(p))
		        owner.viewUrls.remove(p.imageView);
			return;
		}
		
		// Loops without sleeping until the request goes stale, or availability is null or reports
		// available.
		while(true)
		{
			if (owner.isStale(p)) return;
			if (p.availability == null || p.availability.isAvailable()) 
				break;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			CommonUtils.cacheBitmap(owner.styledKey(p.url, p.imageStyle), b);
		
        if (p.fade) {
        	FadeBitmapTask bd = new FadeBitmapTask(owner, b, p);
        	Activity a = (Activity)p.imageView.getContext();
            a.runOnUiThread(bd);
        } else {
        	ShowBitmapTask bd = new ShowBitmapTask(owner, b, p);
        	Activity a = (Activity)p.imageView.getContext();
            a.runOnUiThread(bd);
        }
    }
}
