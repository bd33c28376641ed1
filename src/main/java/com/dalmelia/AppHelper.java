package com.dalmelia;

import com.dalmelia.loadimage.ImageLoader2;

/**
 * Image cache helpers under the names the head chooser uses: the cache folder and file names
 * of ImageFileCache, and the shared image loader of CommonUtils.
 */
public class AppHelper {

	public static String getImageCacheDir() {
		return CommonUtils.getCacheDir();
	}

	public static String getFileNameForUrl(String url) {
		return CommonUtils.getFileName(url);
	}

	public static ImageLoader2 getImageLoader() {
		return CommonUtils.getImageLoader();
	}
}
