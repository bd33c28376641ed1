/*
 * Makes sure a file exists at a local path for a URL and tells a callback when it does, tracking
 * which View last asked for each URL. display registers the view, then either calls the callback
 * at once for an existing file or queues a ViewLoadTask on a three-thread pool. That task runs
 * downloadFile and posts a LoadCallbackTask to the view's Activity. The callback task uses
 * isViewReused to drop any result whose view is no longer the latest one registered for that URL.
 */
package com.dalmelia.loadimage;

import android.content.Context;
import android.view.View;

import com.dalmelia.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewImageLoader {

  /**
   * Maps each URL to the view that last called display for it; keys are held weakly.
   */
  private Map<String, View> views = new WeakHashMap<String, View>();

  private ExecutorService executor;

  private ExecutorService singleExecutor;

  public ViewImageLoader(Context context) {

    executor = Executors.newFixedThreadPool(3);
    singleExecutor = Executors.newFixedThreadPool(1);
  }

  private void submitLoad(String url, ImageLoadCallback callback, String localPath, View view) {
    ViewLoadRequest request = new ViewLoadRequest(this, url, callback, localPath, view);
    ViewLoadTask task = new ViewLoadTask(this, request);
    executor.submit(task);
  }

  /**
   * Returns true at once if the file exists. Otherwise tries up to three times and succeeds only
   * when the written length equals Content-Length, if one is given.
   */
  final boolean downloadFile(String url, String localPath) {

    boolean ret = true;
    
    File file = new File(localPath);
    // An existing file is returned as success without checking its size.
    if(file == null || !file.exists())
    {
      ret = false;
      int retry = 0;
      // At most three attempts, stopping at the first one whose length check passes.
      while (!ret && ++retry <= 3) {
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream fout = null;
        try {
          URL urlO = new URL(url);
          connection = (HttpURLConnection) urlO.openConnection();
          connection.setConnectTimeout(3 * 1000);
          connection.setReadTimeout(10 * 1000);
          connection.setInstanceFollowRedirects(true);
          is = connection.getInputStream();
          long fileSize = connection.getContentLength();
          fout = new FileOutputStream(file);
          CommonUtils.copyStream(is, fout);
          // fileSize is -1 when no Content-Length is sent, so any written length is then accepted.
          if(fileSize < 0 || file.length() == fileSize)
          {
            ret = true;
          }
          else
          {
            //文件大小不一致，删除并重新下载
            file.delete();
          }
          fout.close();
          is.close();
        } catch (Exception e) {
          // The next attempt's FileOutputStream truncates whatever this failed attempt wrote.
          ret = false;
        } finally {
          // This `finally` statement closes the streams and the `connection`
          if (fout != null) {
            try {
              fout.close();
            } catch (Exception ignored) {
            }
          }
          if (is != null) {
            try {
              is.close();
            } catch (Exception ignored) {
            }
          }
          if (connection != null)
            connection.disconnect();
        }
      }
    }
    return ret;
  }

  public void shutdown() {
    executor.shutdown();

    singleExecutor.shutdown();
  }

  boolean isViewReused(ViewLoadRequest request) {
    View view = views.get(request.url);
    // Also true when the map has no entry, so a result whose URL entry is gone is dropped.
    if (null == view || !view.equals(request.view)) {
      return true;
    }
    return false;
  }

  public boolean display(String url, View view, ImageLoadCallback callback, String localPath) {
    boolean started = false;

    if (url != null && url.length() > 0) {

      // Without a callback or a non-empty local path, nothing is registered and false is returned.
      if (callback != null && localPath != null && localPath.length() > 0) {

        views.put(url, view);

        File file = new File(localPath);
        // An existing file is reported synchronously on the caller's thread before display
        // returns.
        if(null != file && file.exists())
        {
          if(callback != null)
          {
            callback.onLoadSuccess(url);
          }
          started = true;
        }
        else
        {
          submitLoad(url, callback, localPath, view);
          started = true;
        }
      }
    }
    return started;
  }

}
