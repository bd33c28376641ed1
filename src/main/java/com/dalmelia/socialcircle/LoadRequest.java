/*
 * Carries a decoded bitmap, its target view and the URL key to ImageLoaderHandler.
 */
package com.dalmelia.socialcircle;

import android.graphics.Bitmap;
import android.widget.ImageView;

class LoadRequest {
	ImageView view;
	Bitmap bitmap;
	String key;
	final ImageLoader owner;

	LoadRequest(ImageLoader owner)
	{
		this.owner = owner;
	}
}
