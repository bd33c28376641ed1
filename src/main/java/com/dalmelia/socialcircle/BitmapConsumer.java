/*
 * Lets an image view take a loaded bitmap itself; ImageLoader.setBitmapToView calls setBitmap
 * instead of setImageBitmap when a view implements it.
 */
package com.dalmelia.socialcircle;

import android.graphics.Bitmap;

public interface BitmapConsumer {  
	
	public void setBitmap(Bitmap bitmap);
}
