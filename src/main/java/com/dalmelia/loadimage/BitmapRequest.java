/*
 * Holds one load request's URL, reply Handler and local file path, passed from BitmapLoader to a
 * BitmapLoadTask.
 */
package com.dalmelia.loadimage;

import android.os.Handler;

class BitmapRequest {

  public String url;
  public Handler handler;
  public String localPath;
  final BitmapLoader owner;

  public BitmapRequest(BitmapLoader owner, String url, Handler handler,String localPath) {
    this.owner = owner;
    this.url = url;
    this.handler = handler;
    this.localPath = localPath;
  }

}
