/*
 * Bundles the URL, local path, callback and requesting View for one ViewImageLoader load, shared
 * by ViewLoadTask and LoadCallbackTask.
 */
package com.dalmelia.loadimage;

import android.view.View;

class ViewLoadRequest
{
	public ImageLoadCallback callback;
	public String localPath;
	public View view;
	public String url;

	final ViewImageLoader owner;

	public ViewLoadRequest(ViewImageLoader owner, String url, ImageLoadCallback callback,
			String localPath, View view)
	{
		this.owner = owner;
		this.url = url;
		this.callback = callback;
		this.localPath = localPath;
		this.view = view;
	}
}
