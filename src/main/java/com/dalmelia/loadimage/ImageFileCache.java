/*
 * ImageCache that builds file paths by appending CommonUtils.getFileName of a URL to a CommonUtils
 * directory, the general cache directory for getPathForUrl and an index-chosen one for
 * getPathForUrlSize.
 */
package com.dalmelia.loadimage;

import android.content.Context;

import com.dalmelia.CommonUtils;

public class ImageFileCache extends ImageCache
{
	public ImageFileCache(Context context)
	{
		super(context);
	}

	@Override
	public String resolveCacheDir()
	{
		return CommonUtils.getCacheDir();
	}

	@Override
	public String getKeyForResource(int index)
	{
		String dir;
		// Indexes 2 and 3 map to the mimo directory; 1 and any other value map to the general
		// cache directory.
		switch (index)
		{
		case 1:
			dir = CommonUtils.getCacheDir();
			break;
		case 2:
			dir = CommonUtils.getMimoDir();
			break;
		case 3:
			dir = CommonUtils.getMimoDir();
			break;
		default:
			dir = CommonUtils.getCacheDir();
			break;
		}
		return dir;
	}

	@Override
	public String getPathForUrl(String url)
	{
		String ret = null;
		String cacheDir = resolveCacheDir();
		String fileName = CommonUtils.getFileName(url);
		// Plain concatenation, so the directory string has to end with a separator for the name to
		// land inside it.
		ret = cacheDir + fileName;

		return ret;
	}
	
	@Override
	public String getPathForUrlSize(String url,int index){
		
		String cacheDir = getKeyForResource(index);
		String fileName = CommonUtils.getFileName(url);		
		return cacheDir + fileName;
	}
	
}
