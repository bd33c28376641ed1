/*
 * Loads remote images into ImageViews off the UI thread, trying a memory cache, then a disk file
 * cache, then the network. display() records the wanted URL per view in viewUrls and submits a
 * LoadTask; later steps call isStale() and drop their result once the view has been given another
 * URL or cleared. Disk and default-picture loads use a single-thread executor, and network loads
 * an eight-thread pool.
 */
package com.dalmelia.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.homepagelistview.Availability;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2{
	/**
	 * Weak keys let collected views drop out, and the map is synchronized since display(), workers
	 * and UI tasks all touch it. An entry means a load for that URL is pending.
	 */
	Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ImageCache diskCache;
	private ExecutorService loadExecutor;
	private ExecutorService singleExecutor;
	
	public ImageLoader2(Context context)
	{
		diskCache = new ImageFileCache(context);
		loadExecutor = Executors.newFixedThreadPool(8);
		singleExecutor = Executors.newFixedThreadPool(1);
	}
	
    //从网络或缓存加载图片到本地文件
	final Bitmap loadBitmap(String url, int defaultSize, boolean bigPic)
	{
		// Order: default picture by name, then the cached file decoded with defaultSize, then up
		// to three downloads into the cache file, each decoded with fixed option 3.
		Bitmap bitmap  = null;
		File f = diskCache.getFile(url);
		
		if (CommonUtils.isDefaultPicName(url)) 
		{
			bitmap = CommonUtils.loadDefaultBitmap(url, 4);
		}
		if (bitmap != null) return bitmap;
		
		//磁盘缓存是否有该图片
		if(f != null && f.exists()) bitmap = CommonUtils.decodeFileWithOptions(f, defaultSize, bigPic);
		if(bitmap != null) {
			return bitmap;
		}
		
		int times = 0;
		// ++times precedes the check, so attempts 1 to 3 run; an exception only ends that attempt,
		// whose streams and connection are closed in finally.
		while(bitmap == null && ++times <= 3)
		{
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try{
				conn = (HttpURLConnection)new URL(url).openConnection();
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(10000);
				conn.setInstanceFollowRedirects(true);
	            is = conn.getInputStream();
	            long contentLen = conn.getContentLength();
	
	            os = new FileOutputStream(f);
	            // Length check: an unknown length (-1) is accepted, while 50000 bytes announced
	            // but 32768 written deletes the partial file and the loop retries.
	            CommonUtils.copyStream(is, os);
	            
	            /*长度确认*/
		        if (contentLen < 0 || f.length() == contentLen) {
		        	bitmap = CommonUtils.decodeFileWithOptions(f, 3, bigPic);
		        } else {
		        	f.delete();
			    }
		    }catch (Exception ex){
		    }finally{
		    	try { if (os != null) os.close(); } catch (Exception e) {}
		    	try { if (is != null) is.close(); } catch (Exception e) {}
		    	if(conn != null)
		    		conn.disconnect();
		    }
		}
		return bitmap;
	}
	
	private void submitLoad(String url,ImageView imageView,TextView textView,int style,int defaultSize,Availability available,boolean bigPic,boolean fade)
	{
	    LoadRequest p = new LoadRequest(this, url, imageView, textView, style, available, bigPic, fade);
	    loadExecutor.submit(new LoadTask(this, p, defaultSize));
	}
	
	private void submitSingleLoad(String url,ImageView imageView,TextView textView,int style,int defaultSize,Availability available,boolean bigPic,boolean fade)
	{
		LoadRequest p = new LoadRequest(this, url, imageView, textView, style, available, bigPic, fade);
		singleExecutor.submit(new LoadTask(this, p, defaultSize));
	}
	
	//从本地读取原始图片
	public Bitmap loadLocalBitmap(String url)
	{
		File f = diskCache.getFile(url);
		Bitmap bitmap = null;
		if (f != null && f.exists()) 
			bitmap = CommonUtils.decodeFileWithOptions(f, 3, false);
		else 
		{
			// Fallback file named by the URL's hash code, e.g. -123.jpg for a negative hash; last
			// resort is memory keyed by the raw URL.
			String tempFilePath = CommonUtils.getCacheDir()+String.valueOf(url.hashCode())+".jpg";
			File tempFile = new File(tempFilePath);
			if (tempFile != null && tempFile.exists()) 
				bitmap = CommonUtils.decodeFileWithOptions(tempFile, 3, false);
			else 
			{
				bitmap = CommonUtils.getCachedBitmapByKey(url);
				if (bitmap == null) bitmap = null;
			}
			
		}
		return bitmap;
	}
	
	//获取对应风格的bitmap
	public Bitmap getStyledBitmap(String url, int style)
	{
		// The disk fallback decodes the raw download, so it lacks the round or circle shaping.
		Bitmap bitmap = CommonUtils.getCachedBitmapByKey(styledKey(url, style));
		if (bitmap == null) 
		{
			File f = diskCache.getFile(url);
			
			if (f != null && f.exists()) 
				bitmap = CommonUtils.decodeFileWithOptions(f, 3, false);
			else 
		 		bitmap = null;
		}
		
		return bitmap;
	}
	
	public void release()
	{
		diskCache.clearCache();
		loadExecutor.shutdown();
		singleExecutor.shutdown();
	}
	
	boolean isStale(LoadRequest p)
	{
		// Stale when the view has no pending entry or now wants a different URL.
		String urlTag = viewUrls.get(p.imageView);
		if( urlTag == null || !urlTag.equals(p.url) ) 
			return true;
		return false;
	}
	
	public boolean display(String url, ImageView imageView, TextView textView, int style, 
			int defaultSize, Availability available, boolean bigPic, boolean reset, boolean fade)
	{
		boolean centerFlag = false;
		if (url != null && url.length() > 0) 
		{
		    String oldUrl = viewUrls.get(imageView);
		    // Registering first makes any in-flight task for an older URL on this view stale.
		    viewUrls.put(imageView, url);
		    
		    Bitmap b = CommonUtils.getCachedBitmapByKey(styledKey(url, style));
		    if (b != null) 
		    {
		    	imageView.setImageBitmap(b);
		    	imageView.setVisibility(View.VISIBLE);
		    	if (textView != null) 
		    		textView.setVisibility(View.VISIBLE);
		    	// A memory hit completes at once; dropping the entry also makes any running task
		    	// for this view stale, and true reports the hit.
		    	viewUrls.remove(imageView);
		    	centerFlag = true;
		    }else 
		    {
		    	if(reset) imageView.setImageBitmap(CommonUtils.getCachedBitmap(defaultSize));
		    	// A repeat call for the URL already pending on this view submits nothing, so no
		    	// duplicate loads are queued.
		    	if(oldUrl == null || !oldUrl.equals(url))
		    	{
		    		File f = diskCache.getFile(url);
		    		if (CommonUtils.isDefaultPicName(url) || (f != null && f.exists())) 
		    			submitSingleLoad(url,imageView,textView,style,defaultSize,available,bigPic,fade);
		    		else submitLoad(url,imageView,textView,style,defaultSize,available,bigPic,fade);
		    	}
		    }
		}else 
		{
			if(reset) imageView.setImageBitmap(CommonUtils.getCachedBitmap(defaultSize));
			viewUrls.remove(imageView);
		}
		return centerFlag;
	}
	
	public Bitmap getBitmapOrDefault(String key){
		Bitmap bitmap = CommonUtils.getCachedBitmapByKey(key);
		if(bitmap == null)
			bitmap = CommonUtils.loadDefaultBitmap(key, 3);
		return bitmap;
	}
	
	// 2: round, 3: circle
	public String styledKey(String key, int style)
	{
		// Only styles 2 and 3 change the key: a.jpg with style 3 becomes a.jpgcircle, and other
		// styles return it unchanged.
		switch(style)
		{
			case 2 : key += "round"; break;
			case 3 :  key += "circle"; break;
		}
		return key;
	}
}
