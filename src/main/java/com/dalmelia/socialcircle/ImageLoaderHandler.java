/*
 * Applies a finished LoadRequest to its image view on the thread that created the handler. It does
 * so only while the loader is running and the view's tag still names the request's key.
 */
package com.dalmelia.socialcircle;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoaderHandler extends Handler {
	final ImageLoader owner;

	ImageLoaderHandler(ImageLoader owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (owner.isShutdown) 
		{
			return;
		}
		
		LoadRequest request = (LoadRequest) msg.obj;
		ImageView imgView = request.view;
		Bitmap loadedImage = request.bitmap;
		String uri = request.key;
		// A view reused for another URL carries a new tag, so a late bitmap for the old URL is
		// dropped; a null bitmap leaves the view as it is.
		if (((String) imgView.getTag()).equals(uri) && loadedImage != null) {
			owner.setBitmapToView(imgView, loadedImage);
		}
	}
}
