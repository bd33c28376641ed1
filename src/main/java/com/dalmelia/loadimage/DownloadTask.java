/*
 * Runs one ImageDownloader download on its pool and reports the result to whichever Handler is
 * registered for the URL when the download ends. Each index has its own pair of success and
 * failure message codes. A successful index 3 download is also unzipped through copyCachedFile
 * before the message is sent.
 */
package com.dalmelia.loadimage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DownloadTask implements Runnable
{
	String url;
	int index;
	final ImageDownloader owner;

	DownloadTask(ImageDownloader owner, String url, int index)
	{
		this.owner = owner;
		this.url = url;
		this.index = index;
	}

	@Override
	public void run()
	{
		boolean downloaded = false;

		downloaded = owner.downloadImage(url, index);
		// Looked up after the download, so a handler registered meanwhile by requestDownload gets
		// the result.
		Handler currentHandler = owner.getHandler(url);
		if (currentHandler != null)
		{
			Message msg = new Message();

			// An index outside 1 to 3 leaves what at 0 and still sends the message.
			switch (index)
			{
			case 1:
				if (downloaded)
				{
					msg.what = 6;
				}
				else
				{
					msg.what = 7;
				}
				break;
			case 2:
				if (downloaded)
				{
					msg.what = 8;
				}
				else
				{
					msg.what = 9;
				}
				break;
			case 3:
				if (downloaded)
				{
					msg.what = 10;
					owner.copyCachedFile(url);
				}
				else
				{
					msg.what = 11;
				}
				break;
			default:
				break;
			}

			Bundle bd = new Bundle();
			bd.putString("replyinfo_loading_url", url);
			msg.setData(bd);
			currentHandler.sendMessage(msg);

			// 将此任务的Handler从等待表中移除
			owner.handlers.remove(url);
		}
	}
}
