/*
 * Wraps a BitmapLruCache sized to one fifth of the maximum heap, measured in KB to match the
 * per-entry sizes.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapMemoryCache {

  public BitmapMemoryCache()
  {
    initCache();
  }

  private LruCache<String, Bitmap> cache;

  public Bitmap get(String key) {
    return cache.get(key);
  }

  public void initCache() {
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    // For example, a 256 MB heap gives maxMemory 262144 KB and a cache budget of 52428 KB.
    final int cacheSize = maxMemory / 5;
    cache = new BitmapLruCache(this, cacheSize);
  }

  public void put(String url, Bitmap value) {
    // An existing entry is kept; a second put for the same URL does not replace its bitmap.
    if (get(url) == null)
    {
      cache.put(url, value);
    }

  }

  public int size() {
    return cache.size();
  }

  public void remove(String key) {
    cache.remove(key);
  }

  public void clear() {
    // Trimming to zero evicts every entry, the same result as evictAll.
    cache.trimToSize(0);
  }

  public void evictAll() {
    cache.evictAll();
  }

}
