/*
 * Callback through which DownloadManager hands each downloaded bitmap to interested objects.
 */
package com.dalmelia.image;

import android.graphics.Bitmap;

public interface BitmapListener
{
	/**
	 * 当头像下载完成时调用
	 */
	public void onBitmapLoaded(String url, Bitmap bitmap);
}
