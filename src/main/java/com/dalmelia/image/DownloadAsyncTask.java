/*
 * Carries out one ImageDownload: it copies the request's URL, tag and context on the main thread,
 * then fetches and caches the bitmap on a worker thread. Back on the main thread it marks the
 * request done and reports to the owning DownloadManager.
 */
package com.dalmelia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 下载异步任务
 *
 */
class DownloadAsyncTask extends AsyncTask<Void, Void, Void>
{
    final ImageDownload task;
    
    DownloadAsyncTask(ImageDownload task)
    {
        this.task = task;
    }
    
    String url, tag;
    Context context;
    Bitmap resultBitmap;
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        tag = task.requestTag;
        url = task.url;
        context = task.context;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected Void doInBackground(Void... params)
    {
        // The bitmap is cached here, before any listener hears of it; a null result is not cached.
        resultBitmap = task.fetchBitmap(url);
        if (resultBitmap != null)
        {
            // 缓存图片
            ImageCache.getInstance().putBitmap(context, url, resultBitmap, task.shouldSave);
        }
        
        return null;
    }
    
    protected void deliverResult(Void result)
    {
        synchronized (task)
        {
            // State is set under the task's lock, the same lock getState uses. onTaskFinished runs
            // even when the bitmap is null, so the URL is always released and can be requested
            // again.
            task.state = ImageDownload.STATE_DONE;
        }
        // 通知更新
        task.owner.onTaskFinished(task, resultBitmap);
        
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        deliverResult(result);
    }
}
