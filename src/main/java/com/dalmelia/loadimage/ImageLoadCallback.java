/*
 * Callback told, by URL, whether a file-backed load succeeded or failed.
 */
package com.dalmelia.loadimage;

public interface ImageLoadCallback
{
	public void onLoadSuccess(String url);

	public void onLoadFailed(String url);
}
