/*
 * Executor task that loads one request's bitmap, reports success or failure to the request's
 * Handler, and posts a BitmapDeliveryTask to the UI thread through the target view's Activity.
 * Staleness is checked both before and after the slow load, so a target that was rebound to
 * another URL in the meantime gets neither a message nor a delivery.
 */
package com.dalmelia.loadimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.dalmelia.CommonUtils;

class ImageFetchTask implements Runnable {
	final ImageLoader loader;
	ImageRequest request;

	ImageFetchTask(final ImageLoader loader, ImageRequest request) {
		this.loader = loader;
		this.request = request;
	}

	public void run() {
		if (loader.isRequestStale(request)) {
			return;
		}
		Bitmap bitmap = loader.loadBitmap(request.url, request.handler);
		if(loader.isRequestStale(request)){
			return;
		}
		
		if (bitmap == null) {
			// 是否显示无法下载失败提示
			if(request.handler != null){
				Message msg = new Message();
				// what 3 here carries an error value under replyinfo_loading_error, while
				// loadBitmap also uses what 3 for progress under a different key, so the receiver
				// tells them apart by key.
				msg.what = 3;
				Bundle data = new Bundle();
				data.putInt("replyinfo_loading_error", 400);
				data.putString("replyinfo_loading_url", request.url);
				msg.setData(data);
				request.handler.sendMessage(msg);
			}
			BitmapDeliveryTask bdt = new BitmapDeliveryTask(loader, bitmap, request, true);
			// With no image view nothing is posted, and the target's loadingUrls entry is not
			// removed here.
			if (request.target.getImageView() !=null){
				// The view's context must be an Activity, or this cast throws.
				Activity activity = (Activity)request.target.getImageView().getContext();
				activity.runOnUiThread(bdt);
			}
		} else {
			if(request.handler != null){
				Message msg = new Message();
				msg.what = 4;
				Bundle data = new Bundle();
				data.putString("replyinfo_loading_url", request.url);
				msg.setData(data);
				request.handler.sendMessage(msg);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				CommonUtils.cacheBitmap(request.url, bitmap);
			}
			BitmapDeliveryTask bdt = new BitmapDeliveryTask(loader, bitmap, request, false);
			if (request.target.getImageView() !=null){
				Activity activity = (Activity)request.target.getImageView().getContext();
				activity.runOnUiThread(bdt);
			}
		}
		
	}
}
