package com.dalmelia.image;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * File helpers of the image cache: the cache file name of a key, where the cache lives (external
 * storage when mounted, else the app's files), free space, and the directories of a cache file.
 */
public class CacheUtils
{
	private static final String CACHE_DIR = "imagecache/";

	/**
	 * Turns a key (usually a URL) into a plain file name: its last path segment with every
	 * character that is not a letter, digit, dot or underscore replaced by '_'.
	 */
	public static String isDefaultPicName(String key)
	{
		String name = key.substring(key.lastIndexOf('/') + 1);
		if (name.length() == 0)
			name = String.valueOf(key.hashCode());
		return name.replaceAll("[^A-Za-z0-9._]", "_");
	}

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean isSdCardMode()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The cache directory in the app's own storage, with a trailing '/'; made when create is set.
	 */
	public static String getCacheRootDir(Context context, boolean create)
	{
		String path = context.getFilesDir().getAbsolutePath() + "/" + CACHE_DIR;
		if (create)
			fileExists(path);
		return path;
	}

	/**
	 * The cache directory on external storage, with a trailing '/'; made when create is set.
	 */
	public static String getCacheRootPath(boolean create)
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dalmelia/" + CACHE_DIR;
		if (create)
			fileExists(path);
		return path;
	}

	/**
	 * Free bytes where the cache lives.
	 */
	public static long getAvailableSize(Context context)
	{
		String path = isSdCardMode() ? Environment.getExternalStorageDirectory().getAbsolutePath()
				: context.getFilesDir().getAbsolutePath();
		StatFs stat = new StatFs(path);
		return stat.getAvailableBytes();
	}

	/**
	 * The directory part of a file path, with a trailing '/'.
	 */
	public static String openFileStream(String filePath)
	{
		return filePath.substring(0, filePath.lastIndexOf('/') + 1);
	}

	/**
	 * Makes the directory when it does not exist yet; true when it exists afterwards.
	 */
	public static boolean fileExists(String dirPath)
	{
		File dir = new File(dirPath);
		return dir.exists() || dir.mkdirs();
	}

	/**
	 * Removes a file that could not be written completely; returns the length it had.
	 */
	public static long getFileLength(String filePath)
	{
		File file = new File(filePath);
		long length = file.length();
		file.delete();
		return length;
	}

	/**
	 * The cache file of a key, in the directory chosen by isSdCardMode.
	 */
	public static String getIconPath(Context context, String key)
	{
		String root = isSdCardMode() ? getCacheRootPath(false) : getCacheRootDir(context, false);
		return root + isDefaultPicName(key);
	}
}
