/*
 * LruCache whose entry size is the bitmap's byte count in kilobytes, so the maximum given to the
 * constructor is a budget in KB.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap>{

  final BitmapMemoryCache owner;
  BitmapLruCache(BitmapMemoryCache owner,int maxSize)
  {
    super(maxSize);
    this.owner = owner;
  }
  
  protected int sizeOfBitmap(String key, Bitmap value) {
    // Integer division: a 3000-byte bitmap counts as 2 KB, and one under 1024 bytes counts as 0.
    return value.getByteCount() / 1024;
  }

  @Override
  protected int sizeOf(String key, Bitmap value) {
    return sizeOfBitmap(key, value);
  }
}
