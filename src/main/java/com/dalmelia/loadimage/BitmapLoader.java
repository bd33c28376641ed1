/*
 * Loads bitmaps from a local file path and downloads the file from its URL when it is absent or
 * cannot be decoded. loadAsync answers at once through the caller's Handler when the file already
 * exists. Otherwise it wraps the URL, handler and path in a BitmapRequest, and a BitmapLoadTask
 * runs that request on an eight-thread pool, calling back into loadBitmap and then posting the
 * outcome. release clears the file cache and shuts the pools down, so no loads should be submitted
 * after it.
 */
package com.dalmelia.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader
{

  private ImageCache cache;

  private ExecutorService downloadPool;

  private ExecutorService singlePool;

  public BitmapLoader(Context context) {
    this.cache = new ImageFileCache(context);
    this.downloadPool = Executors.newFixedThreadPool(8);
    this.singlePool = Executors.newFixedThreadPool(1);
  }
  
  private void submitLoad(String url, Handler handler,String localPath) {
    BitmapRequest request = new BitmapRequest(this, url, handler,localPath);
    BitmapLoadTask task = new BitmapLoadTask(this, request);
    downloadPool.submit(task);
  }

  /**
   * Runs on a pool thread. The local file is tried first, and only a null decode result leads to
   * download attempts.
   */
  final Bitmap loadBitmap(String url, String localPath) {

    Bitmap bitmap = null;

    File file = null;
    Bitmap originBmp = null;
    String fileUrl = localPath;
    
    file = new File(fileUrl);
    // A file that exists but decodes to null is overwritten by the download below.
    if (null != file && file.exists()) {
      originBmp = CommonUtils.decodeFileWithOptions(file, 0, false);
    }

    if (null == originBmp)
    {
      int retry = 0;
      // At most three attempts: the pre-increment makes retry 1, 2 and 3 on the tries that run,
      // and the loop stops early once a bitmap decodes.
      while (null == originBmp && ++retry <= 3) {
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream fout = null;
        try {
          URL urlO = new URL(url);
          connection = (HttpURLConnection) urlO.openConnection();
          if (connection != null) {
            connection.setConnectTimeout(3 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setInstanceFollowRedirects(true);
            is = connection.getInputStream();
            // getContentLength returns -1 when the server sends no length, and the check below
            // accepts that case.
            long fileSize = connection.getContentLength();
            fout = new FileOutputStream(file);
            CommonUtils.copyStream(is, fout);
            // When Content-Length is given, a body whose length differs from it is deleted and the
            // download is retried.
            if(fileSize < 0 || file.length() == fileSize)
            {
              originBmp = CommonUtils.decodeFileWithOptions(file, 0, false);
            }
            else
            {
              file.delete();
            }
            fout.close();
            is.close();
          }
        } catch (Exception e) {
          // A failed attempt removes any partly written file, so the next attempt does not find
          // it.
          if (originBmp == null)
            file.delete();
        } finally {
          // This `finally` statement closes the streams and the `connection`
          try { if (fout != null) fout.close(); } catch (Exception ignored) { }
          try { if (is != null) is.close(); } catch (Exception ignored) { }
          if (connection != null)
            connection.disconnect();
        }
      }
    }

    if (originBmp != null)
    {
      bitmap = originBmp;
    }

    return bitmap;
  }

  public void release() {
    this.cache.clearCache();

    this.downloadPool.shutdown();
    this.singlePool.shutdown();
  }

  public boolean loadAsync(String url, Handler handler,String localPath) {
    boolean started = false;
    
    if (url != null) {
      if (url.length() > 0 && handler != null) {
        
        if (localPath == null)
        {
          // Without a path, the file is named from the URL inside the directory returned by
          // CommonUtils.getHeadDir.
          localPath = CommonUtils.getHeadDir() + CommonUtils.getFileName(url);
        }

        File file = new File(localPath);
        // An existing file is reported with what 1100 right away from the calling thread, without
        // decoding or checking it.
        if(null != file && file.exists())
        {
          Message loadedMessage = handler.obtainMessage();
          if (loadedMessage == null)
          {
            loadedMessage = new Message();
          }
          
          Bundle bd = new Bundle();
          bd.putString("localpath", localPath);
          bd.putString("headurl", url);
          loadedMessage.what = 1100;
          loadedMessage.setData(bd);
          handler.sendMessage(loadedMessage);
          started = true;
        }
        else
        {
          submitLoad(url, handler,localPath);
          started = true;
        }
      }
    }
    // False only when url is null or empty or handler is null; true means a message was sent or a
    // load was queued, not that the load succeeded.
    return started;
  }

}
