package com.dalmelia.weimicreate;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
	private LruCache<Integer, Bitmap> cache;
	
	public BitmapCache()
	{
		createCache();
	}
	
	public Bitmap getBitmap(Integer key)
	{
		return cache.get(key);
	}
	
	public void createCache()
	{
		// Capacity is in kilobytes. For example, a 256 MB heap gives 262144 KB, so the cache gets
		// 26214 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	    
        // Use a tenth of the available memory for this memory cache.
        final int cacheSize = maxMemory / 10;
         
        cache = new CacheSizer(this, cacheSize);
	}
	
	public void putBitmap(Integer key, Bitmap value)
	{
		// An existing entry is never replaced; a second put for the same key is ignored.
		if(getBitmap(key)==null)
		    cache.put(key, value);
	}
	
	public int size(){
		return cache.size();
	}
	
	public void removeBitmap(Integer key) {
		cache.remove(key);
	}
	
	public void clear()
	{
		// Evicts every entry, the same effect as releaseAll.
		cache.evictAll();
	}

	public void releaseAll() {
		cache.evictAll();
	}
}
