/*
 * Downloads the request's file on a pool thread and posts the outcome as a LoadCallbackTask
 * through runOnUiThread of the view's context, which therefore has to be an Activity.
 */
package com.dalmelia.loadimage;

import android.app.Activity;

class ViewLoadTask implements Runnable
{
	ViewLoadRequest request;

	final ViewImageLoader owner;

	ViewLoadTask(ViewImageLoader owner, ViewLoadRequest request)
	{
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run()
	{
		boolean loaded = owner.downloadFile(request.url, request.localPath);
		LoadCallbackTask task = new LoadCallbackTask(owner, loaded, request);
		((Activity)request.view.getContext()).runOnUiThread(task);
	}
}
