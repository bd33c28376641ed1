/*
 * Variant of ImageLoader2 for images paired with a stroke-text caption. It follows the same
 * memory, disk, then network order and the same viewUrls staleness scheme. Unlike ImageLoader2,
 * memory keys are the raw URL, a white placeholder fills the view while loading, and every load
 * ends in a FadeDrawableTask that also sets the caption. Each download attempt reports a
 * bytes-per-second figure to the FontManager singleton.
 */
package com.dalmelia.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.StrokeText;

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

public class StrokeImageLoader{
	Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ImageCache diskCache;
	private ExecutorService loadExecutor;
	private ExecutorService singleExecutor;
	
	/**
	 * Shared 200x300 opaque white drawable set on the view on every memory miss in display().
	 */
	private BitmapDrawable placeholderDrawable = null;
	public StrokeImageLoader(Context context)
	{
		diskCache = new ImageFileCache(context);
		loadExecutor = Executors.newFixedThreadPool(8);
		singleExecutor = Executors.newFixedThreadPool(1);
		
		//占位图
		Bitmap emptyBitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		{
			Canvas canvas = new Canvas(emptyBitmap);
			canvas.drawColor(Color.argb(255, 255, 255, 255));
		}
		placeholderDrawable = new BitmapDrawable(context.getResources(), emptyBitmap);
	}
	
    //从网络或缓存加载图片到本地文件
	final Bitmap loadBitmap(String url, int defaultSize, boolean bigPic)
	{
		// Both the disk hit and the fresh download are decoded with fixed option 4, so defaultSize
		// is not used here.
		Bitmap bitmap  = null;
		File f = diskCache.getFile(url);
		
		if (CommonUtils.isDefaultPicName(url)) 
		{
			bitmap = CommonUtils.loadDefaultBitmap(url, 4);
		}
		if (bitmap != null) return bitmap;
		
		//磁盘缓存是否有该图片
		if(f != null && f.exists()) bitmap = CommonUtils.decodeFileWithOptions(f, 4, bigPic);
		if(bitmap != null) 
			return bitmap;
		
		int times = 0;
		while(bitmap == null && ++times <= 3)
		{
			long beginTime = System.currentTimeMillis();
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			// Declared outside try so the speed report below can read it.
			long contentLen = 0;
			try{
				conn = (HttpURLConnection)new URL(url).openConnection();
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(10000);
	            conn.setInstanceFollowRedirects(true);
	            // Read before the stream is opened; -1 if unknown, and then the written length
	            // stands in for it.
	            contentLen = conn.getContentLength();
	            
	            is = conn.getInputStream();
	            os = new FileOutputStream(f);
	            CommonUtils.copyStream(is, os);
	            if (contentLen < 0) contentLen = f.length();
	            
		        // A known 50000-byte response that leaves a 32768-byte file deletes it, and the
		        // loop tries again.
		        if (f.length() == contentLen) {
		        	bitmap = CommonUtils.decodeFileWithOptions(f, 4, bigPic);
		        } else {
		        	f.delete();
			    }
		        os.close();
		        is.close();
		    }catch (Exception ex){
		    }finally{
		    	try { if (os != null) os.close(); } catch (Exception e) {}
		    	try { if (is != null) is.close(); } catch (Exception e) {}
		    	if(conn != null)
		    		conn.disconnect();
		    }
		    
		    // report the measured download speed (0 on failure)
		    if (bitmap == null) {
	    		// Runs after every attempt, so a failed attempt followed by a successful one
	    		// reports 0 and then the speed.
	    		FontManager.getInstance().setSelectedIndex(0);
	        }else{
	        	long endTime = System.currentTimeMillis();
		    	float dtime = (float)(endTime-beginTime)/(float)1000.0;
		    	// Bytes per second: 150000 bytes in 0.5 s gives 300000; an elapsed time of 0 ms
		    	// makes the quotient infinite, and the int cast yields Integer.MAX_VALUE.
		    	float dSpeednum = contentLen/dtime;
		    	int nIndex = (int)(dSpeednum);
	    		FontManager.getInstance().setSelectedIndex(nIndex);
	        }
		}
		return bitmap;
	}
	
	private void submitLoad(String url,ImageView imageView,StrokeText textView,String strief, int defaultSize,Availability available,boolean bigPic,View extraView,boolean fade)
	{
	    StrokeLoadRequest p = new StrokeLoadRequest(this, url, imageView, textView, strief, available, bigPic, extraView, fade);
	    loadExecutor.submit(new StrokeLoadTask(this, p, defaultSize));
	}
	
	private void submitSingleLoad(String url,ImageView imageView,StrokeText textView,String strief, int defaultSize,Availability available,boolean bigPic,View extraView,boolean fade)
	{
		StrokeLoadRequest p = new StrokeLoadRequest(this, url, imageView, textView, strief, available, bigPic, extraView, fade);
		singleExecutor.submit(new StrokeLoadTask(this, p, defaultSize));
	}
	
	//从本地读取原始图片
	public Bitmap loadLocalBitmap(String url)
	{
		// Checks memory by raw URL first, then the default-picture name, then the disk file.
		Bitmap bitmap = CommonUtils.getCachedBitmapByKey(url);
		if (bitmap == null) 
		{
			File f = diskCache.getFile(url);
			if (CommonUtils.isDefaultPicName(url)) 
				bitmap = CommonUtils.loadDefaultBitmap(url, 4);
			else if (f != null && f.exists()) 
				bitmap = CommonUtils.decodeFileWithOptions(f, 4, false);
			else {
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	public void release()
	{
		diskCache.clearCache();
		loadExecutor.shutdown();
		singleExecutor.shutdown();
	}
	
	boolean isStale(StrokeLoadRequest p)
	{
		// Same rule as ImageLoader2.isStale, keyed by the request's view.
		String urlTag = viewUrls.get(p.view);
		if( urlTag == null || !urlTag.equals(p.url) ) 
			return true;
		return false;
	}
	
	public boolean display(String url, ImageView imageView, StrokeText textView, String strief, int defaultSize, 
			Availability available, boolean bigPic, boolean reset, View extraView, boolean fade)
	{
		boolean centerFlag = false;
		if (url != null && url.length() > 0) 
		{
		    String oldUrl = viewUrls.get(imageView);
		    // Registering first makes any in-flight task for an older URL on this view stale.
		    viewUrls.put(imageView, url);
		    
		    Bitmap b = CommonUtils.getCachedBitmapByKey(url);
		    if (b != null) 
		    {
		    	imageView.setImageBitmap(b);
		    	// textView is required here: a memory hit shows the caption and extra view at once
		    	// and completes the request.
		    	textView.setVisibility(View.VISIBLE);
		    	textView.setText(strief);
		    	if (extraView != null) extraView.setVisibility(View.VISIBLE);
		    	viewUrls.remove(imageView);
		    	centerFlag = true;
		    }else 
		    {
		    	// On a miss the placeholder always replaces the old image; there is no reset flag
		    	// here.
		    	imageView.setImageDrawable(placeholderDrawable);
		    	// If the same URL is already pending, nothing is resubmitted.
		    	if(oldUrl == null || !oldUrl.equals(url))
		    	{
		    		File f = diskCache.getFile(url);
		    		if (CommonUtils.isDefaultPicName(url) || (f != null && f.exists())) 
		    			submitSingleLoad(url,imageView,textView,strief,defaultSize,available,bigPic,extraView,fade);
		    		else {
		    			submitLoad(url,imageView,textView,strief,defaultSize,available,bigPic,extraView,fade);
		    		}
		    	}
		    }
		}
		// A null or empty URL leaves the view and its pending entry untouched and returns false.
		return centerFlag;
	}
}
