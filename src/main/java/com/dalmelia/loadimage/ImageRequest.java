/*
 * Carries one load: the URL checked against loadingUrls for staleness, the target, an optional
 * progress Handler, and the recycle flag passed to onBitmapLoaded.
 */
package com.dalmelia.loadimage;

import android.os.Handler;

class ImageRequest{
	final ImageLoader loader;
	public String url;
	public ImageTarget target;
	Handler handler;
	boolean recycle;

	public ImageRequest(final ImageLoader loader, String url, ImageTarget target,Handler handler,boolean recycle) {
		this.loader = loader;
		this.url=url;
		this.handler = handler;
		this.target = target;
		this.recycle = recycle;
	}
}
