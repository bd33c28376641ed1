/*
 * Downloads an image URL into a local file cache, or passes a local path through unchanged, then
 * decodes it at the size its target view needs and hands the result back to the loader. run first
 * blocks on loader.lock while loader.loadingState is 2. It then calls downloadToCache and asks
 * loader.loadFromCache for a bitmap under the url key. Only if that returns null does it decode
 * the file with decodeSampled. Any bitmap it gets is stored with cacheBitmap, and a LoadRequest
 * carrying bitmap, view and key is posted to loader.uiHandler before threadSemaphore is released.
 */
package com.dalmelia.socialcircle;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class ImageLoadTask implements Runnable {
	private ImageView imageView = null;
	private String url = "";
	final ImageLoader loader;

	public ImageLoadTask(ImageLoader loader, String url, ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
	}

	/**
	 * For http, https or ftp URLs this returns the local cache path, named by
	 * CommonUtils.getFileName, and reuses a file already there instead of downloading again. It
	 * returns an empty string on any failure. Any other string comes back trimmed and otherwise
	 * unchanged, so it is treated as a local path.
	 */
	private String downloadToCache(String url) {
		url = url.trim();
		String lowerUrl = url.toLowerCase();
		if(lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://") || lowerUrl.startsWith("ftp://")) {
			String filepath = MediaUtils.getDalmeliaDir(MyApplication.getInstance()) + "files" + File.separator;
			MediaUtils.ensureDir(filepath);
			String filename = CommonUtils.getFileName(url);
			filepath = filepath + filename;
			File fileImage = new File(filepath);
			if(fileImage.isFile()){
				return filepath;
			}
			HttpClient httpClient = MyApplication.getHttpClient();
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_DEFAULT);
			HttpGet httpGet = new HttpGet(url);

			HttpResponse response = null;
			InputStream receiveStream = null;
			OutputStream out = null;

			try
			{
				response = httpClient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				// A status outside 200–299 is thrown into the catch below, which deletes the file
				// and returns an empty string.
				if (status < 200 || status >= 300) {
					httpGet.abort();
					throw new IOException("HTTP status " + status);
				}
				HttpEntity entity = response.getEntity();

				entity.getContentLength();
				receiveStream = entity.getContent();
				if (receiveStream != null)
				{
					out = new FileOutputStream(new File(filepath));
					byte buf[] = new byte[1024*10];
					int len;
					while((len = receiveStream.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.flush();
				}
				if (out != null) {
					out.close();
					out = null;
				}
				// Below ICE_CREAM_SANDWICH the downloaded file is decoded and rewritten in place
				// as JPEG.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Bitmap resizeBitmap = CommonUtils.decodeFileWithOptions(new File(filepath), 0, false);
					CommonUtils.saveBitmapAsJpeg(resizeBitmap, filepath);
				}
			}
			catch (Throwable e)
			{
				// Any Throwable, including a decode or save error after the download, removes the
				// cached file so a later call retries the download. An empty filepath is then what
				// run passes on to decodeSampled.
				Log.e("download failed", url);
				new File(filepath).delete();
				filepath = "";
			}
			finally {
				if (out != null) {
					try
					{
						out.close();
					} 
					catch (Throwable e) {
					}
				}
				if (receiveStream != null) {
					try
					{
						receiveStream.close();
					}
					catch (Throwable e) {
					}
				}
			}
			return filepath;
		}
		
		return url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void run() {
		TargetSize  yat = loader.getTargetSize(imageView);
		int reqWidth = yat.width;
		int reqHeight = yat.height;
		
		// wait while the loader is paused
		synchronized(loader.lock) {
			try {
				// This waits once rather than looping, so after any wakeup or a swallowed
				// InterruptedException the task goes on without rechecking loadingState.
				if (loader.loadingState == 2) {
					loader.lock.wait();
				}
			} catch (Exception e) {
			}
		}
		
		String filepath = downloadToCache(url);
		// The loader cache is keyed by the url, not the local file path, and is checked only after
		// the download step.
		Bitmap bm = loader.loadFromCache(url);
		if(bm == null) {
			bm = loader.decodeSampled(filepath, reqWidth, reqHeight);
		}
		if(bm != null) {
			loader.cacheBitmap(url, bm);
		}else if(bm == null) {
			Log.e("bm failed" ,filepath);
		}
		// The message is posted even when bm is null, so the UI side also receives failed loads
		// for this view and key.
		LoadRequest data = new LoadRequest(loader);
		data.bitmap = bm;
		data.view = imageView;
		data.key = url;

		Message msg = Message.obtain();
		msg.obj = data;
		
		loader.uiHandler.sendMessage(msg);
		// Released last, after the result message has been queued.
		loader.threadSemaphore.release();
	}
}
