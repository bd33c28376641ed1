/*
 * Keeps decoded bitmaps by URL in two tiers: a strongly held, access-ordered map and a map of soft
 * references. Once the strong map passes 100 entries, its least recently used entries move into
 * the soft map, where the garbage collector may clear them. Only put adds to the strong tier, and
 * in this code the soft tier is filled only by evictions from it. get checks the strong tier first
 * and then the soft tier.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {

  private static final int MAX_SIZE = 100;

  /**
   * Access-ordered, so iteration runs from least to most recently used; BitmapLruMap moves
   * overflow from here into softCache.
   */
  private HashMap<String, Bitmap> lruCache = new BitmapLruMap( this, MAX_SIZE / 2, 0.75f, true);

  ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
      MAX_SIZE / 2);

  private Bitmap getSoftCached(String url) {
    Bitmap ret = null;
    SoftReference<Bitmap> reference = softCache.get(url);
    if (reference != null) {
      ret = reference.get();
      // A cleared reference is dropped so later lookups skip it.
      if (ret == null) {
        softCache.remove(url);
      }
    }
    return ret;
  }

  private Bitmap getLruCached(String url) {
    Bitmap ret = null;
    synchronized (lruCache) {
      ret = lruCache.get(url);

      if (ret != null) {
        // Removing and reinserting puts a hit at the most recently used end, so it is the last to
        // be demoted.
        lruCache.remove(url);
        lruCache.put(url, ret);
      }
    }

    return ret;
  }

  public Bitmap get(String url) {
    Bitmap ret = getLruCached(url);
    if (ret == null) {
      // A soft hit is returned without being moved back into the strong tier.
      ret = getSoftCached(url);
    }

    return ret;
  }

  public void clear()
  {
    lruCache.clear();
    softCache.clear();
  }
  public void put(String url, Bitmap bitmap) {
    // Null URLs or bitmaps are dropped without notice.
    if ((bitmap != null) && (url != null)) {

      synchronized (lruCache) {
        lruCache.put(url, bitmap);
      }
    }
  }

}
