/*
 * Worker job for StrokeImageLoader: loads the bitmap, then waits until the request's availability
 * allows display. On API 11 and later it caches the bitmap in memory under the raw URL, then posts
 * a FadeDrawableTask to the UI thread.
 */
package com.dalmelia.loadimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.dalmelia.CommonUtils;

class StrokeLoadTask implements Runnable {
	final StrokeImageLoader owner;
	StrokeLoadRequest p;
    int size;

    StrokeLoadTask(StrokeImageLoader owner, StrokeLoadRequest p, int defaultSize) {
    	this.owner = owner;
        this.p = p;
        this.size = defaultSize;
    }

    @Override
    public void run() {
        if (owner.isStale(p))
            return;
        Bitmap b = owner.loadBitmap(p.url, size, p.bigPic);
		if (b == null) 
		{
			if (!owner.isStale(p))
		        owner.viewUrls.remove(p.view);
			return;
		}
		
		while(true)
		{
			if (owner.isStale(p)) return;
			// Unlike LoadTask there is no null check, so each stroke request needs an
			// Availability; the loop spins until it reports available or the request goes stale.
			if (p.availability.isAvailable()) 
				break;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			CommonUtils.cacheBitmap(p.url, b);

		BitmapDrawable drawable = new BitmapDrawable(b);
		FadeDrawableTask bd = new FadeDrawableTask(owner, drawable, p);
		Activity a = (Activity)p.view.getContext();
		a.runOnUiThread(bd);
    }
}
