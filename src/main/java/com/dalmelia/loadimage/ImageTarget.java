/*
 * Target for an image load: it supplies its ImageView and receives progress, the loaded bitmap or
 * a failure reason.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageTarget
{
	public ImageView getImageView();

	public void onProgress(int percent);

	public void onBitmapLoaded(Bitmap bitmap, boolean fromMemCache);

	public void onFailure(int reason);
}
