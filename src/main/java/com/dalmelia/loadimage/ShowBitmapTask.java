/*
 * Shows a loaded bitmap on the UI thread without a fade, if the request is still current.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;
import android.view.View;

class ShowBitmapTask implements Runnable {
	final ImageLoader2 owner;
	Bitmap b;
	LoadRequest p;

    public ShowBitmapTask(ImageLoader2 owner, Bitmap b, LoadRequest p) {
    	this.owner = owner;
        this.b = b;
        this.p = p;
    }

    @Override
    public void run() {
        if (owner.isStale(p)) return;
        
        if (b != null) 
		{
			p.imageView.setImageBitmap(b);
            p.imageView.setVisibility(View.VISIBLE);
		}
		// The text view is revealed and the pending entry cleared even when the bitmap is null.
		if (p.textView != null) p.textView.setVisibility(View.VISIBLE);
		
		owner.viewUrls.remove(p.imageView);
    }
}
