/*
 * Coordinates image downloads across the app. download creates an ImageDownload per URL unless one
 * with the same key is still active, records it in downloads and activeKeys, and starts it. When
 * the task finishes, onTaskFinished drops both records and passes a non-null bitmap to every
 * registered BitmapListener. init must run before download, which does nothing while the
 * application context is null.
 */
package com.dalmelia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadManager
{
	// Singleton
	private static DownloadManager instance;

	public static synchronized DownloadManager getInstance()
	{
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	// Application context - needed to access the cache
	private static Context appContext = null;

	public static void init(Context context)
	{
		appContext = context;
	}

	// All downloads including active ones
	private ArrayList<ImageDownload> downloads;

	// Used to ensure we don't add more than one download task with the same url
	private HashMap<Long, Boolean> activeKeys;

	// Other objects that are interested in when icons are loaded
	private ArrayList<BitmapListener> listeners;

	public DownloadManager()
	{
		downloads = new ArrayList<ImageDownload>();
		activeKeys = new HashMap<Long, Boolean>();
		listeners = new ArrayList<BitmapListener>();
	}

	private void notifyListeners(String key, Bitmap bitmap)
	{
		synchronized (listeners)
		{
			// Listeners are called on a copy, so one that adds or removes listeners during its
			// callback does not disturb this loop; every listener gets every URL and must filter
			// by key itself.
			ArrayList<BitmapListener> snapshot = new ArrayList<BitmapListener>(listeners);
			int count = snapshot.size();
			Log.d("cb", "listener size " + count);
			for (int i = 0; i < count; ++i)
			{
				BitmapListener listener = snapshot.get(i);
				listener.onBitmapLoaded(key, bitmap);
			}
		}
	}

	public void addListener(BitmapListener pl)
	{
		synchronized (listeners)
		{
			listeners.add(pl);
		}
	}

	public synchronized void removeTask(ImageDownload task)
	{
		// remove task
		activeKeys.remove(task.getKey());
		downloads.remove(task);
	}

	public synchronized void onTaskFinished(ImageDownload task, Bitmap resultBitmap)
	{
		Log.d("cb", "finished " + task.getUrl());

		// 移除download
		removeTask(task);
		if (resultBitmap != null)
			notifyListeners(task.getUrl(), resultBitmap);
	}

	public synchronized void download(String tag, String url, boolean saveToDisk)
	{
		if (appContext != null)
		{
			ImageDownload task = new ImageDownload(this, appContext, tag, url, saveToDisk);
			// Keys are the URL's hashCode, so a second request for a URL still in progress is
			// logged and dropped; its caller still learns of the result through the shared
			// listener list.
			if (activeKeys.get(task.getKey()) == null)
			{
				Log.d("cb", "insert download " + url);
				downloads.add(task);
				activeKeys.put(task.getKey(), true);
				task.start();
			}
			else
			{
				Log.d("cb", "skip download " + url);
			}
		}
	}

	public void removeListener(BitmapListener pl)
	{
		synchronized (listeners)
		{
			listeners.remove(pl);
		}
	}
}
