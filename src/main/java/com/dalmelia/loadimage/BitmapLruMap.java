/*
 * Access-ordered LinkedHashMap used as BitmapCache's strong tier; each put that leaves more than
 * 100 entries demotes the least recently used one into the owner's soft-reference map instead of
 * discarding it.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruMap extends LinkedHashMap<String, Bitmap> {

    final BitmapCache owner;

    BitmapLruMap(BitmapCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
      super(initialCapacity, loadFactor, accessOrder);
      this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {

      boolean ret = false;
      // removeEldestEntry runs after each insertion, so the map holds at most 100 entries and the
      // 101st put demotes the eldest.
      if (this.size() > 100) {
        owner.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
        ret = true;
      }

      return ret;
    }
  }
