/*
 * Loads images for ImageTarget objects. It tries the memory cache on the caller's thread, then
 * default pictures, the disk cache and finally an HTTP download on a pool of 10 threads. The load
 * methods record each target's URL in loadingUrls, and the fetch and delivery tasks compare
 * against that entry to drop results for targets that have moved to another URL. A target that
 * still has an entry is refused further loads.
 */
package com.dalmelia.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private ImageCache cache;
	/**
	 * Maps each target to the URL it is loading; weak keys let collected targets drop out, and the
	 * synchronized wrapper lets pool and UI threads share the map.
	 */
	Map<ImageTarget, String> loadingUrls = Collections.synchronizedMap(new WeakHashMap<ImageTarget, String>());
	private ExecutorService executor;

	public ImageLoader(Context context) {
		cache = new ImageFileCache(context);
		executor = Executors.newFixedThreadPool(10);
	}

	/**
	 * Runs on a pool thread and returns null on any failure; a successful download stays in the
	 * cache file for later calls.
	 */
	final Bitmap loadBitmap(String url, Handler handler) {
		File f = cache.getFile(url);
		//如果是默认图片，则使用默认图片
		Bitmap b = null;
		if(CommonUtils.isDefaultPicName(url))  b = CommonUtils.loadDefaultBitmap(url,4);
		if(b != null){
			return b;
		}
		
		if (f !=null && f.exists()) {
			b = CommonUtils.decodeFileWithOptions(f, 3, false);
			if (b != null) {
				return b;
			}
		}

		try {
			// Download Image from URL
			int progress = 0;
			int fileLength = 0;
			InputStream is = null;
			FileOutputStream fos = null;
			HttpURLConnection connection = null;
			long startdowntime = System.currentTimeMillis();

			try {
				long totalRead = 0;
				URL imageUrl = new URL(url);
				connection = (HttpURLConnection) imageUrl.openConnection();

				if (connection == null)
					return null;

				// Connecting waits up to 5 s and each read up to 8 s.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(8000);
				connection.setInstanceFollowRedirects(true);
				fileLength = connection.getContentLength();
				is = connection.getInputStream();
				fos = new FileOutputStream(f);

				byte[] buffer = new byte[5*1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
					totalRead += read;
					if (fileLength > 0) {
						// Progress is a whole percentage: for example, 2560 of 10240 bytes gives
						// 25. It stays 0 when the server reports no length.
						progress = (int) ((totalRead * 100) / fileLength);
					}
					if (handler != null) {
						Message msg = handler.obtainMessage();
						if (msg == null) {
							msg = new Message();
						}
						msg.what = 3;
						Bundle data = new Bundle();
						data.putInt("replyinfo_loading_progress", progress);
						data.putString("replyinfo_loading_url", url);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// A partly written file is deleted so that a later call does not decode it from
				// the disk cache.
				if (fos != null) {
					f.delete();
				}
				return null;
			} finally {
				// Each close call runs only when its stream or connection was opened.
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			long endDownTime = System.currentTimeMillis();
			long totalTime = endDownTime - startdowntime;
			// Bytes per second from the reported length: for example, 200000 bytes in 500 ms gives
			// 400000.
			double downSpeed = fileLength / (totalTime / 1000.0f);
			FontManager.getInstance().setSelectedIndex((int)downSpeed);
			b = CommonUtils.decodeFileWithOptions(f, 3, false);
		} catch (Exception e) {
			return null;
		}
		return b;
	}

	private void submitTask(String url, ImageTarget target, Handler handler, boolean recycle) {
		ImageRequest imageRequest = new ImageRequest(this, url, target, handler, recycle);
		ImageFetchTask task = new ImageFetchTask(this, imageRequest);
		executor.submit(task);
	}

	public void release() {
		cache.clearCache();
		executor.shutdown();
	}

	/**
	 * Stale means the target has no entry or is now bound to a different URL.
	 */
	boolean isRequestStale(ImageRequest request) {
		String key = loadingUrls.get(request.target);
		if (key == null || !key.equals(request.url)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports only whether the name is a default picture or the cache file exists; the file may
	 * still fail to decode.
	 */
	public boolean isAvailableLocally(String url) {
		//如果是默认图片，则使用默认图片
		if(CommonUtils.isDefaultPicName(url))  return true;
		
		File file = cache.getFile(url);
		if(file == null){
			return false;
		}
		if(!file.exists()){
			return false;
		}
		return true;
	}

	/**
	 * Same flow as loadImage, except that the bitmap is handed over with recycle true and a memory
	 * hit also clears the target's entry.
	 */
	public boolean loadImageAndRecycle(String url, ImageTarget target, Handler handler) {
		// At most one load per target is in flight; a busy target is refused with false.
		if(loadingUrls.containsKey(target)) return false;
		String oldUrl = loadingUrls.get(target);
		loadingUrls.put(target, url);

		// 尝试从内存缓存中读取图片
		Bitmap bitmap = null;
		bitmap = CommonUtils.getCachedBitmapByKey(url);
		// A memory hit is delivered synchronously and returns true; false means the load is
		// pending or was refused.
		if (bitmap != null) {
			if(handler != null){
				Message msg = new Message();
				msg.what = 4;
				Bundle data = new Bundle();
				data.putString("replyinfo_loading_url", url);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			target.onFailure(10);
			target.onBitmapLoaded(bitmap, true);
			loadingUrls.remove(target);
			return true;
		}

		// 是否需要重新从网络获取图片
		if (oldUrl == null || !oldUrl.equals(url)) {
			// 显示等待图片
			target.onProgress(0);

			// Process new URL.
			submitTask(url, target, handler, true);
		}
		return false;
	}

	public boolean loadImage(String url, ImageTarget target, Handler handler) {
		if(loadingUrls.containsKey(target)) return false;
		String oldUrl = loadingUrls.get(target);
		loadingUrls.put(target, url);

		// 尝试从内存缓存中读取图片
		Bitmap bitmap = null;
		bitmap = CommonUtils.getCachedBitmapByKey(url);
		if (bitmap != null) {
			if(handler != null){
				Message msg = new Message();
				msg.what = 4;
				Bundle data = new Bundle();
				data.putString("replyinfo_loading_url", url);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			target.onFailure(10);
			target.onBitmapLoaded(bitmap, false);
			return true;
		}

		// 是否需要重新从网络获取图片
		if (oldUrl == null || !oldUrl.equals(url)) {
			// 显示等待图片
			target.onProgress(0);

			// Process new URL.
			submitTask(url, target, handler, false);
		}

		return false;
	}
}
