/*
 * Runs on the UI thread after a ViewLoadTask finishes and passes the outcome to the request's
 * callback, but only while the request's view is still the one registered for that URL in the
 * loader.
 */
package com.dalmelia.loadimage;

class LoadCallbackTask implements Runnable
{
	ViewLoadRequest request;

	final ViewImageLoader owner;

	boolean loaded;

	public LoadCallbackTask(ViewImageLoader owner, boolean loaded, ViewLoadRequest request)
	{
		this.owner = owner;
		this.request = request;
		this.loaded = loaded;
	}

	@Override
	public void run()
	{
		if (!owner.isViewReused(request) && request != null)
		{
			if (request.callback != null)
			{
				if (loaded)
				{
					request.callback.onLoadSuccess(request.url);
				}
				else
				{
					request.callback.onLoadFailed(request.url);
				}
			}
		}
	}
}
