/*
 * Shows a remote image, by URL key, in one ImageView with rounded corners, and makes an optional
 * label visible once an image is shown. showIcon records the key as currentKey and tries
 * ImageCache. On a miss it shows the fallback bitmap and asks the shared DownloadManager to fetch
 * the image. The constructor registers each loader as a listener, so every loader hears of every
 * finished download. onBitmapLoaded keeps only the result whose key equals currentKey, so a loader
 * whose key has changed ignores a late result for its old key.
 */
package com.dalmelia.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;

import java.io.File;

public class RemoteImageLoader implements BitmapListener
{
    public static final String TAG = "remoteIconView";
    protected Activity activity;
    
    protected String iconId;
    protected Bitmap loadedBitmap = null;
    protected boolean allowCache = false;
    protected int displayMode;
    protected boolean showDefault = false;
    protected int maxWidth = -1;
    protected int maxHeight = -1;
    protected boolean clickable = false;
    private boolean keepAspect = false;
    private Bitmap placeholder = null;
    private Bitmap fallback = null;
    private String currentKey = null;
    private boolean loading;
    private boolean saveToDisk = false;
    private ImageView imageView;
    private TextView labelView;
    private DownloadManager manager = null;
    
    public RemoteImageLoader(Activity activity, ImageView imageView, boolean saveToDisk,
            TextView nameTextView, Bitmap defaultBitmap, Bitmap palceBitmap)
    {
        this.imageView = imageView;
        this.activity = activity;
        this.saveToDisk = saveToDisk;
        this.labelView = nameTextView;
        this.fallback = defaultBitmap;
        this.placeholder = palceBitmap;
        // Starting from an empty string keeps matchesKey from comparing against null before
        // showIcon runs.
        this.currentKey = "";
        
        // Connect to the bitmap download singleton
        manager = DownloadManager.getInstance();
        manager.addListener(this);
    }
    
    private Bitmap getPlaceholder()
    {
        return placeholder;
    }
    
    private Bitmap getFallback()
    {
        return fallback;
    }
    
    private Bitmap loadFromDisk(String key)
    {
        Bitmap result = null;
        // 获取路径
        String targetPath = CacheUtils.getIconPath(activity, key);
        File picBuf = new File(targetPath);
        if (picBuf.exists())
        {
            try
            {
                result = BitmapFactory.decodeFile(targetPath);
            }
            catch (Exception ex)
            {
            }
        }
        return result;
    }
    
    public void startDownload(Context context, String requestTag, String url)
    {
        if (manager != null)
        {
            // A request dropped as a duplicate still reaches this loader through the shared
            // listener list, so loading is set either way.
            manager.download(requestTag, url, saveToDisk);
            loading = true;
        }
    }
    
    @Override
    public void onBitmapLoaded(String key, Bitmap bitmap)
    {
        // The key delivered is the raw URL given to download, the same string showIcon stored, so
        // the match holds even though ImageCache files it under a transformed key. DownloadManager
        // calls this from onPostExecute on the main thread, so the view can be set directly.
        if (matchesKey(key))
        {
            loading = false;
            imageView.setImageBitmap(CommonUtils.roundCornersBitmap(bitmap));
            if (this.labelView != null)
            {
                this.labelView.setVisibility(View.VISIBLE);
            }
            
        }
    }
    
    public void showIcon(String key, String showDefault)
    {
        // 设置没有被加载
        loading = false;
        currentKey = key != null ? key : "";
        // A null or empty key shows the fallback and starts no download.
        if (TextUtils.isEmpty(currentKey))
        {
            imageView.setImageBitmap(fallback);
        }
        else
        {
            try
            {
                // 从数据中读取数据
                loadedBitmap = ImageCache.getInstance().getBitmap(activity, currentKey, saveToDisk);
                if (loadedBitmap != null)
                {
                    imageView.setImageBitmap(CommonUtils.roundCornersBitmap(loadedBitmap));
                    
                    if (this.labelView != null)
                    {
                        this.labelView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
            catch (Exception e)
            {
            }
            
            // 从网络中加载头像
            Bitmap bitmap = getFallback();
            // 先设置一个默认的头像
            imageView.setImageBitmap(bitmap);
            // 从后台中添加头像
            startDownload(activity, showDefault, currentKey);
        }
    }
    
    boolean matchesKey(String key)
    {
        synchronized (currentKey)
        {
            return key.equals(currentKey);
        }
    }
    
}
