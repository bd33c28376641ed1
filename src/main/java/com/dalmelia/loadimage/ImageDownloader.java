/*
 * Downloads files for a URL into a cache location chosen by an index, on a four-thread pool, and
 * reports progress and completion to a Handler registered per URL. requestDownload records the
 * handler and submits a DownloadTask only when none was registered yet. Repeat requests for the
 * same URL therefore share one download, and the latest handler receives its messages. The task
 * calls back into downloadImage and then removes the handler entry once it has reported.
 */
package com.dalmelia.loadimage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.mimo.ZipUtils;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader
{
	private ImageCache cache;
	private ExecutorService executor;

	/**
	 * Keyed weakly by URL string and wrapped for synchronized access, since pool threads and
	 * callers both read and write it.
	 */
	Map<String, Handler> handlers = Collections.synchronizedMap(new WeakHashMap<String, Handler>());

	public ImageDownloader(Context context)
	{
		cache = new ImageFileCache(context);
		executor = Executors.newFixedThreadPool(4);
	}

	private void submitDownload(String url, int index)
	{
		DownloadTask task = new DownloadTask(this, url, index);
		executor.submit(task);
	}

	final boolean downloadImage(String url, int index)
	{
		// The target file comes from the cache for this URL and index.
		File c = cache.getFileForSize(url, index);

		boolean ret = false;

		int retry = 0;
		// At most three attempts; an exception in any step ends the attempt with ret false and the
		// loop tries again.
		while (!ret && ++retry <= 3)
		{
			long startTime = System.currentTimeMillis();

			ret = true;

			try
			{
				URL urlO = new URL(url);
				HttpURLConnection connection = (HttpURLConnection)urlO.openConnection();
				if (connection != null)
				{
					// 建立链接
					connection.setConnectTimeout(5 * 1000);
					connection.setReadTimeout(8 * 1000);
					connection.setInstanceFollowRedirects(true);
					long fileSize = connection.getContentLength();
					// An existing file whose length matches Content-Length counts as already
					// downloaded; any other existing file is deleted and fetched again.
					if (c != null && c.exists())
					{
						if (c.length() == fileSize)
						{
							connection.disconnect();
							return true;
						}
						else
						{
							c.delete();
						}
					}
					long total = 0;
					InputStream input = connection.getInputStream();
					OutputStream output;
					try
					{
						// If the output file cannot be opened, the input and connection are closed
						// before the exception reaches the outer catch.
						output = new FileOutputStream(c);
					}
					catch (Exception e)
					{
						input.close();
						connection.disconnect();
						throw e;
					}

					try
					{
						byte[] buffer = new byte[1024 * 5];
						int len;
						while ((len = input.read(buffer)) != -1)
						{
							output.write(buffer, 0, len);
							total += len;
							// For example, 2560 bytes received of 10240 gives 25; without a
							// Content-Length, progress stays 0.
							int progress = fileSize > 0 ? (int)(total * 100 / fileSize) : 0;
							Handler handler = getHandler(url);
							if (handler != null)
							{
								Message msg;
								msg = handler.obtainMessage();
								if (msg == null)
								{
									msg = new Message();
								}
								// Only index 1 sends progress updates, with what 5.
								switch (index)
								{
								case 1:
									msg.what = 5;
									Bundle bd = new Bundle();
									bd.putInt("replyinfo_loading_progress", progress);
									bd.putString("replyinfo_loading_url", url);
									msg.setData(bd);
									handler.sendMessage(msg);
									break;
								default:
									break;
								}
							}
						}
					}
					catch (Exception e)
					{
						// A read or write failure marks this attempt failed; the partial file
						// stays, and the next attempt's length check deletes it unless its length
						// matches Content-Length.
						ret = false;
					}
					finally
					{
						// This `finally` statement only used for closing the
						// `connection`
						connection.disconnect();
					}

					output.close();
					input.close();

					if (ret)
					{
						long endTime = System.currentTimeMillis();
						long timeMillis = endTime - startTime;
						float time = timeMillis / (float)1000;
						// On success the average rate in bytes per second goes to FontManager; for
						// example, 500000 bytes in 2.5 s gives 200000.
						double speed = fileSize / time;
						FontManager.getInstance().setSelectedIndex((int)speed);
					}
				}
				else
				{
					// A null connection ends all attempts at once.
					ret = false;
					break;
				}
			}
			catch (Exception e)
			{
				ret = false;
			}
		}

		return ret;
	}

	public Handler getHandler(String url)
	{
		Handler ret = null;
		// URLs shorter than five characters never resolve to a handler.
		if (url != null && url.length() >= 5)
		{
			ret = handlers.get(url);
		}
		return ret;
	}
	
	public boolean requestDownload(String url, Handler handler, int index)
	{
		boolean ret = false;
		if (url != null)
		{
			if (url.length() > 0)
			{
				Handler existedHandler = handlers.get(url);
				// The new handler replaces any earlier one for this URL, even when no new download
				// is started.
				handlers.put(url, handler);

				if (existedHandler != null)
				{
					// A download for this URL is already queued or running and will report to the
					// handler just stored.
					ret = true;
				}
				else
				{
					submitDownload(url, index);
					ret = true;
				}
			}
		}
		return ret;
	}

	public void copyCachedFile(String url)
	{
		// The zip is read from the "mimo" folder of the app directory and unpacked into the URL's
		// mimo cache directory; both directories are created first.
		String assetDir = MediaUtils.getDalmeliaDir(MyApplication.getInstance()) + "mimo"
				+ File.separator;

		MediaUtils.ensureDir(assetDir);

		String fileName = CommonUtils.getFileName(url);
		String fileFullPath = assetDir + fileName;

		String destDir = CommonUtils.getMimoCacheDir(url);

		MediaUtils.ensureDir(destDir);

		try
		{
			ZipUtils.unzipFile(fileFullPath, destDir);
		}
		catch (Throwable e)
		{
			// Unzip failures of any kind are swallowed, and DownloadTask still sends its success
			// message.
			return;
		}

	}
}
