/*
 * Runs on the UI thread to hand a finished load to its ImageTarget, then removes the target's
 * loadingUrls entry so the target can accept a new load.
 */
package com.dalmelia.loadimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

class BitmapDeliveryTask implements Runnable {
	Bitmap bitmap;
	ImageRequest request;
	final ImageLoader loader;
	boolean failed=false;

	public BitmapDeliveryTask(final ImageLoader loader, Bitmap bitmap, final ImageRequest request, boolean failed) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
		this.failed = failed;
	}

	public void run() {
		// Skipped when the target has since been bound to another URL; the entry then belongs to
		// the newer request and is left untouched.
		if (loader.isRequestStale(request)) {
			return;
		}

		if (failed){
			// 取消状态提示
			request.target.onFailure(9);
			// 下载完成，删除下载的url
			loader.loadingUrls.remove(request.target);
			return;
		}
		
		if (bitmap != null) {
			// The target receives code 10 before the bitmap, and the request's recycle flag is
			// passed through unchanged.
			request.target.onFailure(10);
			request.target.onBitmapLoaded(bitmap, request.recycle);
			// 下载完成，删除下载的url
			loader.loadingUrls.remove(request.target);
		} else {
			// 是否显示无法下载失败提示
			if (request.handler != null) {
				Message msg = new Message();
				msg.what = 3;
				Bundle data = new Bundle();
				data.putInt("replyinfo_loading_error", 400);
				data.putString("replyinfo_loading_url", request.url);
				msg.setData(data);
				request.handler.sendMessage(msg);
			}
			// 取消状态提示
			request.target.onFailure(9);
			// 下载完成，删除下载的url
			loader.loadingUrls.remove(request.target);
		}
	}
}
