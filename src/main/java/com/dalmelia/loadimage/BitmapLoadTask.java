/*
 * Runs one BitmapRequest on a pool thread by calling BitmapLoader.loadBitmap with its URL and
 * local path. If the request has a handler, it posts a message whose what is 1101 for a null
 * bitmap and 1100 otherwise. The message carries only the URL and path under "headurl" and
 * "localpath", not the bitmap, so the receiver has to read the file itself.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

class BitmapLoadTask implements Runnable {
  BitmapRequest request;

  final BitmapLoader owner;

  BitmapLoadTask(BitmapLoader owner, BitmapRequest request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public void run() {
    Bitmap bitmap = owner.loadBitmap(request.url,request.localPath);

    if (request.handler != null) {
      Message msg = request.handler.obtainMessage();
      if (msg == null)
      {
        msg = new Message();
      }
      if (bitmap == null)
      {
        msg.what = 1101;
      }
      else
      {
        msg.what = 1100;
      }
      
      Bundle bd = new Bundle();
      bd.putString("headurl", request.url);
      bd.putString("localpath", request.localPath);
      msg.setData(bd);
      request.handler.sendMessage(msg);

    }
  }
}
