/*
 * UI-thread runnable that sets a loaded bitmap without animation, unless the request is stale or
 * the bitmap null, then clears the view's pending entry.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {
	final ImageLoader2 owner;
    Bitmap bitmap;
    LoadRequest p;

    public SetBitmapTask(ImageLoader2 owner, Bitmap bitmap, LoadRequest p) {
    	this.owner = owner;
        this.bitmap = bitmap;
        this.p = p;
    }

    @Override
    public void run() {
        if (owner.isStale(p) || bitmap == null) return;
        p.imageView.setImageBitmap(bitmap);
        owner.viewUrls.remove(p.imageView);
    }
}
