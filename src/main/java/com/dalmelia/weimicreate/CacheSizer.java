/*
 * LruCache bounded in kilobytes: each bitmap counts as its byte count divided by 1024, matching
 * the kilobyte limit BitmapCache passes in.
 */
package com.dalmelia.weimicreate;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class  CacheSizer extends LruCache<Integer, Bitmap> {
		
		CacheSizer(BitmapCache bitmapCache, int cacheSize) {
			super(cacheSize);
		
		}
		
		  protected int sizeInKb(Integer val, Bitmap bmp)
		  {
		      // Integer division rounds down, so a bitmap under 1024 bytes counts as 0.
		      return bmp.getByteCount()/1024;
		  }
		 
		  /**
		   * Measure item size in kilobytes rather than units.
		   */
		  @Override
		  protected int sizeOf(Integer key, Bitmap bitmap) {
		    return sizeInKb(key,bitmap);
		  }
	}
