/*
 * Two-level bitmap cache: soft references in memory and image files on disk, on the SD card path
 * or in the app's cache directory as CacheUtils.isSdCardMode decides. getBitmap and putBitmap both
 * pass the key through CacheUtils.isDefaultPicName first. They use the memory map only when their
 * saveToDisk flag is true, while the disk is always read or written. Map access goes through the
 * memoryCache lock, and writeFile also locks the cache instance, so file writes happen one at a
 * time.
 */
package com.dalmelia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图像缓存
 */
public class ImageCache
{
	private static ImageCache instance;
	public static synchronized ImageCache getInstance()
	{
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}

	private static final int INITIAL_CAPACITY = 100;

	/**
	 * Values are soft references, so the runtime may clear a bitmap under memory pressure; the
	 * entry then stays until a read finds it empty.
	 */
	private final HashMap<String, SoftReference<Bitmap>> memoryCache;

	public ImageCache()
	{
		memoryCache = new HashMap<String, SoftReference<Bitmap>>(INITIAL_CAPACITY);
	}

	/**
	 * 从内存中读取bitmap
	 */
	public Bitmap getFromMemory(Context context, String key)
	{
		SoftReference<Bitmap> bitmapRef;
		synchronized (memoryCache)
		{
			bitmapRef = memoryCache.get(key);
			Bitmap bitmap = null;
			if (bitmapRef != null)
			{
				bitmap = bitmapRef.get();
				// A cleared reference counts as a miss, and its entry is removed so the map does
				// not keep dead keys.
				if (bitmap == null)
				{
					memoryCache.remove(key);
				}
			}
			return bitmap;
		}
	}

	/**
	 * 获取图片
	 */
	public Bitmap getBitmap(Context context, String key, boolean saveToDisk)
	{

		synchronized (memoryCache)
		{
			Bitmap bitmap = null;

			if (key == null)
			{
				Log.d("getIcon", "null" + key);
				return null;
			}
			// Lookups use the key as transformed here, so callers pass the same raw key they gave
			// putBitmap.
			key = CacheUtils.isDefaultPicName(key);
			// Memory is checked only under saveToDisk, mirroring putBitmap, which stores into
			// memory only in that case.
			if (saveToDisk)
			{
				bitmap = getFromMemory(context, key);
				if (bitmap != null)
					return bitmap;
			}

			if (CacheUtils.isSdCardMode())
				bitmap = loadFromSdCard(context, key);
			else
				bitmap = loadFromLocalStorage(context, key);

			// A disk hit is promoted to memory, again only under saveToDisk, so the next call for
			// that key skips file decoding.
			if (saveToDisk && bitmap != null)
			{
				putInMemory(context, key, bitmap);
			}
			return bitmap;
		}
	}


	/**
	 * 保存图片
	 */
	public void putInMemory(Context context, String key, Bitmap value)
	{

		// Takes no lock itself; getBitmap and putBitmap call it while holding memoryCache.
		memoryCache.put(key, new SoftReference<Bitmap>(value));

	}

	/**
	 * 保存图片
	 */
	public void putBitmap(Context context, String key, Bitmap value, boolean saveToDisk)
	{
		synchronized (memoryCache)
		{
			if (key == null || value == null)
				return;
			key = CacheUtils.isDefaultPicName(key);
			if (saveToDisk)
				putInMemory(context, key, value);

			if (CacheUtils.isSdCardMode())
			{
				saveToSdCard(context, key, value);
			}
			else
			{
				saveToLocalStorage(context, key, value);
			}
		}

	}

	public void removeFromMemory(String key)
	{
		synchronized (memoryCache)
		{
			memoryCache.remove(key);
		}
	}

	public Bitmap loadFromLocalStorage(Context context, String key)
	{
		String path = CacheUtils.getCacheRootDir(context, true);

		// The key is appended to the root directory string with no separator added.
		return decodeFromFile(context, path + key);
	}

	public void clearMemory()
	{
		synchronized (memoryCache)
		{
			memoryCache.clear();
		}

	}

	public void saveToLocalStorage(Context context, String key, Bitmap bitmap)
	{

		String path = CacheUtils.getCacheRootDir(context, true);
		writeFile(context, path + key, bitmap);
	}

	public Bitmap loadFromSdCard(Context context, String key)

	{

		String path = CacheUtils.getCacheRootPath(true);
		return decodeFromFile(context, path + key);
	}

	public void saveToSdCard(Context context, String key, Bitmap bitmap)
	{
		String path = CacheUtils.getCacheRootPath(true);
		writeFile(context, path + key, bitmap);
	}

	public Bitmap decodeFromFile(Context context, String path)
	{
		Bitmap resultBitmap = null;
		File picBuf = new File(path);

		// A missing file and a failed decode both give null; BitmapFactory.decodeFile also returns
		// null for data it cannot decode.
		if (picBuf.exists())
		{
			try
			{
				resultBitmap = BitmapFactory.decodeFile(path);
			}
			catch (Exception ex)
			{

			}
		}
		return resultBitmap;
	}

	public synchronized void writeFile(Context context, String filePath, Bitmap bitmap)
	{
		final long avaliableSize = CacheUtils.getAvailableSize(context);
		// Writing is skipped when CacheUtils.getAvailableSize reports less than 1024 * 10 = 10240,
		// so the image then exists only in memory, if it was put there.
		if (avaliableSize < 1024 * 10)
		{
			Log.d("saveToCache", "Utils.getApplicationAvailableSize(mContext) < 10240");
			return;
		}
		FileOutputStream fos = null;
		try
		{
			String tmpPath = CacheUtils.openFileStream(filePath);
			CacheUtils.fileExists(tmpPath);
			fos = new FileOutputStream(new File(filePath));
			// PNG is lossless, so Bitmap.compress ignores the quality value 70 here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);

		}
		catch (Exception ex)
		{
			Log.d("cj", ex.getMessage());
			CacheUtils.getFileLength(filePath);

		}
		finally
		{
			// The stream is closed in finally, so a failed compress or write does not leave the
			// file open.
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

	}
}
