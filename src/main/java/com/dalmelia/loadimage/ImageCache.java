/*
 * Base for a disk cache whose subclasses map URLs and resource ids to file paths under one
 * directory; the directory is created on construction and deleted by clearCache.
 */
package com.dalmelia.loadimage;

import android.content.Context;

import com.dalmelia.CommonUtils;

import java.io.File;

public abstract class ImageCache {
	/**
	 * This initializer calls the subclass's resolveCacheDir before the subclass's own fields are
	 * set, so that method must not depend on them.
	 */
	private String cacheDir = resolveCacheDir();
	public abstract String resolveCacheDir();

	public abstract String getKeyForResource(int resourceId);

	public abstract String getPathForUrl(String url);
	
	public abstract String getPathForUrlSize(String url, int size);

	public ImageCache(Context context) {
		CommonUtils.ensureDirectory(cacheDir);
	}

	public File getFile(String url) {
		return new File(getPathForUrl(url));
	}
	
	public File getFileForSize(String url,int size){
		return new File(getPathForUrlSize(url, size));
	}

	public void clearCache(){
		CommonUtils.deleteRecursive(cacheDir);
	}

}
