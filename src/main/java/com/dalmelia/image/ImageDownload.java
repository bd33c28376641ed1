/*
 * Describes one image request and performs its network fetch. DownloadManager builds it and calls
 * start, which moves state from idle to running and launches a DownloadAsyncTask. That task reads
 * context, url, requestTag and shouldSave, calls fetchBitmap on a worker thread and finally sets
 * state to done. state is read and written under this object's lock, and getKey links the request
 * to DownloadManager's map of active downloads.
 */
package com.dalmelia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ImageDownload
{
    Context context;
    String requestTag;
    String url;
    DownloadManager owner;
    
    public final static int STATE_IDLE = 0;
    public final static int STATE_RUNNING = 1;
    public final static int STATE_DONE = 2;
    /**
     * Moves only forward: idle at construction, running in start, done in
     * DownloadAsyncTask.deliverResult.
     */
    int state = STATE_IDLE;
    
    private boolean cancelled = false;
    /**
     * Created with the object, so it records the stack that constructed this request.
     */
    private Exception creationTrace = new Exception();
    protected boolean shouldSave = false;
    
    public ImageDownload(DownloadManager owner, Context context, String tag, String url,
            boolean shouldSave)
    {
        this.context = context;
        this.requestTag = tag;
        this.url = url;
        this.owner = owner;
        this.shouldSave = shouldSave;
    }
    
    final Bitmap fetchBitmap(String url)
    {
        Bitmap bitmap = null;
        try
        {
            StringBuffer std = new StringBuffer();
            // Each character whose default-charset encoding (UTF-8 on Android) takes more than one
            // byte is percent-encoded, while single-byte characters pass unchanged: "a" stays "a",
            // "é" becomes "%C3%A9", and a space stays a space.
            for (int i = 0; i < url.length(); i++)
            {
                char ch = url.charAt(i);
                byte bKeep[] = String.valueOf(ch).getBytes();
                if (bKeep == null || bKeep.length <= 0)
                {
                    continue;
                }
                else if (bKeep.length == 1)
                {
                    std.append(ch);
                }
                else
                {
                    String noAsciiCode = URLEncoder.encode(new String(bKeep), "UTF-8");
                    std.append(noAsciiCode);
                }
            }
            URL urlr = new URL(std.toString());
            HttpURLConnection connection = (HttpURLConnection)urlr.openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "*/*");
            connection.connect();
            // Any status other than 200 gives null, and so does any exception, because the outer
            // catch swallows it and the still-null bitmap is returned.
            if (connection.getResponseCode() != 200)
            {
                return null;
            }
            InputStream is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            try
            {
                is.close();
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
        }
        return bitmap;
    }
    
    public int getState()
    {
        synchronized (this)
        {
            return state;
        }
    }
    
    public boolean isCancelled()
    {
        return cancelled;
    }
    
    public Exception getCreationTrace()
    {
        return creationTrace;
    }
    
    public long getKey()
    {
        // The int hashCode is widened to long, so URLs with equal hashCodes share a key; url must
        // not be null.
        return url.hashCode();
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public void start()
    {
        // Only an idle request starts, so calling start again while running or after done does
        // nothing.
        if (getState() == STATE_IDLE)
        {
            synchronized (this)
            {
                state = STATE_RUNNING;
            }
            new DownloadAsyncTask(this).execute();
        }
    }
    
}
