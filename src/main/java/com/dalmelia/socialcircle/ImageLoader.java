/*
 * Loads bitmaps for image views off the UI thread, through one shared process-wide instance.
 * display answers from the CommonUtils bitmap cache when it can; otherwise it wraps the request in
 * an ImageLoadTask and queues it. A looper thread takes one task per message, in FIFO or LIFO
 * order, and hands it to a fixed pool, with threadSemaphore permits limiting how many are handed
 * off. Results reach the UI through ImageLoaderHandler, which checks the view's tag so a reused
 * view only gets the bitmap for its latest URL. After shutdown no further results are applied.
 */
package com.dalmelia.socialcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {

	private static ImageLoader instance;
	/**
	 * Worker count for the pool, and also the number of threadSemaphore permits.
	 */
	private static int poolSize = 5;

	private LinkedList<Runnable> taskQueue;
	/**
	 * Decides whether takeTask serves the oldest or the newest queued request; LIFO by default.
	 */
	private TaskOrder taskOrder = TaskOrder.LIFO;
	

	private LooperThread pollerThread;
	Handler workerHandler;
	/**
	 * Starts with no permits; LooperThread releases one once workerHandler exists, and enqueue
	 * waits for it.
	 */
	volatile Semaphore handlerReady = new Semaphore(0);
	ExecutorService threadPool;
	volatile Semaphore threadSemaphore;
	volatile int loadingState = 0;
	volatile Object lock = new Object();
	boolean isShutdown = false;
	Handler uiHandler;
	/**
	 * When both are non-zero they override the view's own size in getTargetSize.
	 */
	private int requestWidth = 0;
	private int requestHeight = 0;
	
	private ImageLoader(int poolSize, TaskOrder order) {
		init(poolSize, order);
	}

	/**
	 * Picks a power-of-two sample size at least as large as the larger of the width and height
	 * ratios, and does so only when both sides exceed the request. E.g. 1000x800 for 200x200 gives
	 * ratios 5 and 4, so the size goes 1, 2, 4, 8 and the result is 8. For 300x100 at 200x200 it
	 * stays 1.
	 */
	private int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) 
	{
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;
		
		if (width > reqWidth && height > reqHeight)
		{
			final float widthRatio = (float)width / reqWidth;
			final float heightRatio = (float) height / reqHeight;
			final float maxRatio = Math.max(widthRatio, heightRatio);
			while (Float.compare(inSampleSize, maxRatio) < 0) 
			{
				inSampleSize *= 2;
			}
		}
		
		return inSampleSize;
	}

	/**
	 * Any decode error, out-of-memory errors included, gives null instead of throwing.
	 */
	private Bitmap decodeStream(InputStream is, int sampleSize)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = null;
        try
        {
			bitmap = BitmapFactory.decodeStream(is, null, options);  
        } 
        catch (Throwable e)
        {
        	bitmap = null;
        }
        
        return bitmap;       
	}
	
	Bitmap loadFromCache(String url) 
	{
		Bitmap cacheBitmap = CommonUtils.getCachedBitmapByKey(url);
		if (cacheBitmap != null) {
			return cacheBitmap;
		}
		return null;
	}

    /**
     * Returns null when the file cannot be opened or decoded; the stream is closed after decoding,
     * and errors from closing it are ignored.
     */
    private Bitmap decodeFile(String path, int sampleSize)
    {
    	FileInputStream fis = null;
        Bitmap bitmap = null;

        try {
        	fis = new FileInputStream(path);
        }catch (Throwable e)
        {
        	fis = null;
        }
        
        if (fis != null)
        {
        	bitmap = decodeStream(fis,sampleSize);
        	try
        	{
        		fis.close();
        	}catch (Exception e)
        	{}
        }

        return bitmap;      
    }
    
	/**
	 * Works in two passes: the first reads only the bounds into options, and the second decodes
	 * with the sample size computed from them. Returns null for an empty path or a requested side
	 * of zero.
	 */
	Bitmap decodeSampled(String imagePath, int reqWidth, int reqHeight)
	{
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(imagePath) || reqWidth == 0 || reqHeight == 0) 
		{
			return null;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath,options);
		options.inSampleSize = calculateSampleSize(options,reqWidth,reqHeight);
		bitmap = decodeFile(imagePath,options.inSampleSize);
		
		return bitmap;
	}

	public static ImageLoader getInstance() {
		synchronized (ImageLoader.class) {
			if (instance == null) {
				instance = new ImageLoader(poolSize, TaskOrder.LIFO);
			}
			return instance;
		}
	}

	/**
	 * The order only applies when this call creates the instance; an existing instance keeps its
	 * order.
	 */
	public static ImageLoader getInstanceWithOrder(TaskOrder order) {
		synchronized (ImageLoader.class) {
			if (instance == null) {
				instance = new ImageLoader(poolSize, order);
			}
			return instance;
		}
	}

	/**
	 * Without a fixed request size it uses the view's current size, which is 0 until the view has
	 * been laid out.
	 */
	TargetSize getTargetSize(ImageView imageView)
	{
		TargetSize targetSize = new TargetSize(this);
		if (requestHeight != 0 && requestWidth != 0)
		{
			targetSize.width = requestWidth;
			targetSize.height = requestHeight;
			
		}
		else
		{
			targetSize.width = imageView.getWidth();
			targetSize.height = imageView.getHeight();
		}
		
		return targetSize;
	}
	
	/**
	 * The looper thread starts first, and enqueue blocks until its handler is ready. A null order
	 * falls back to LIFO.
	 */
	private void init(int poolSize, TaskOrder order) {
		pollerThread = new LooperThread(this); 
		pollerThread.start();

		threadPool = Executors.newFixedThreadPool(poolSize);
		threadSemaphore = new Semaphore(poolSize);
		taskQueue = new LinkedList<Runnable>();
		if (order == null) {
			taskOrder = TaskOrder.LIFO;
		} else {
			taskOrder = order;
		}
	}

	/**
	 * Cross-fades over 200 ms from the view's current picture to the new bitmap. When the view
	 * already holds a TransitionDrawable, its end layer becomes the new start layer and the new
	 * bitmap becomes the end layer, so repeated loads fade from the last image shown. A plain
	 * BitmapDrawable becomes the start layer of a new transition.
	 */
	@SuppressWarnings("deprecation")
	private void displayWithFade(Context context, ImageView imageView,
			Bitmap bitmap) {
		Drawable prevDrawable = imageView.getDrawable();
		BitmapDrawable target = null;
		TransitionDrawable transitionDrawable = null;
		if (prevDrawable instanceof TransitionDrawable) 
		{
			transitionDrawable = (TransitionDrawable) prevDrawable;
			target = (BitmapDrawable) transitionDrawable.findDrawableByLayerId(transitionDrawable.getId(1));
		} 
		else if (prevDrawable instanceof BitmapDrawable) 
		{
			target = (BitmapDrawable) prevDrawable;
		}

		if (transitionDrawable == null)
		{
			transitionDrawable = new TransitionDrawable(new Drawable[] { target,new BitmapDrawable(context.getResources(), bitmap) });
			transitionDrawable.setId(0, 0);
			transitionDrawable.setId(1, 1);
			transitionDrawable.setCrossFadeEnabled(true);
			imageView.setImageDrawable(transitionDrawable);
		} 
		else 
		{
			transitionDrawable.setDrawableByLayerId(transitionDrawable.getId(0),target);
			transitionDrawable.setDrawableByLayerId(
					transitionDrawable.getId(1),new BitmapDrawable(context.getResources(), bitmap));
		}
		transitionDrawable.startTransition(200);
	}

	/**
	 * Views that implement BitmapConsumer take the bitmap themselves.
	 */
	void setBitmapToView(ImageView imageView, Bitmap bitmap) 
	{
		if (imageView instanceof BitmapConsumer)
		{
			BitmapConsumer sConsumer = (BitmapConsumer)imageView;
			sConsumer.setBitmap(bitmap);
		}
		else
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Synchronized together with takeTask, so the queue is never touched by both at once. If the
	 * looper thread has not yet created workerHandler, it waits for that thread's ready permit.
	 * Each queued task is paired with one message, and the worker takes one task per message.
	 */
	private synchronized void enqueue(ImageLoadTask task) 
	{
		try
		{
			if (workerHandler == null)
			{
				handlerReady.acquire();
			}
		}
		catch (InterruptedException e) {}
		
		taskQueue.add(task);
		// The message only signals that work is queued; its content is not read.
		workerHandler.sendEmptyMessage(272);
	}
	
	/**
	 * Stores only non-null bitmaps that are not yet cached, so a copy already in the cache is
	 * kept.
	 */
	void cacheBitmap(String url, Bitmap bitmap) {
		Bitmap cacheBitmap = loadFromCache(url);
		if (cacheBitmap == null && bitmap != null)
		{
			CommonUtils.cacheBitmap(url,bitmap);
		}
	}

	/**
	 * Stops the threads and drops the instance, so the next getInstance builds a fresh one.
	 */
	public static void releaseInstance() {
		synchronized (ImageLoader.class) {
			if (instance != null) {
				instance.shutdown();
				instance = null; 
			}
		}
	}

	/**
	 * Returns null when the queue is empty. FIFO removes the oldest entry; LIFO removes the
	 * newest, so the views displayed most recently load first.
	 */
	final synchronized Runnable takeTask() {
		Runnable task = null;
		if (taskQueue.size() > 0)
		{
			if (taskOrder == TaskOrder.FIFO) {
				task = taskQueue.removeFirst();
			} else if (taskOrder == TaskOrder.LIFO) {
				task = taskQueue.removeLast();
			}
		}
		return task;
	}

	/**
	 * Any state other than 2 wakes every thread waiting on lock; setting 2 wakes none.
	 */
	public void setLoadingState(int state) {
		synchronized (lock) {
			loadingState = state;
			if (loadingState != 2) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * The tag is set before any lookup, so ImageLoaderHandler can tell whether this view still
	 * wants this URL when a result arrives. The UI handler is created on the first call, which
	 * binds it to the calling thread's looper.
	 */
	public void display(String url, ImageView imageView) 
	{
		imageView.setTag(url);
		if (uiHandler == null) {
			uiHandler = new ImageLoaderHandler(this);
		}
		
		Bitmap bitmap = loadFromCache(url);
		if (bitmap != null) {
			setBitmapToView(imageView, bitmap);
		} else {
			ImageLoadTask task = new ImageLoadTask(this, url, imageView);
			enqueue(task);
		}
	}
	
	/**
	 * Quits the looper thread and stops the pool from taking new work; isShutdown makes
	 * ImageLoaderHandler ignore results that still arrive.
	 */
	public void shutdown() {
		isShutdown = true;
		pollerThread.quit();
		threadPool.shutdown();
	}

	public void setRequestWidth(int width) {
		requestWidth = width;
	}

	public void setRequestHeight(int height) {
		requestHeight = height;
	}
}
