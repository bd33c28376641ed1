package com.dalmelia.sinashare;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboMessage;

/**
 * Builds the Weibo message from a SinaShareData off the main thread (the picture scaled to fit
 * Weibo's limits, the thumbnail to 150 px) and sends it through the Weibo API when done.
 */
class ShareTask extends AsyncTask<Void, Void, WeiboMessage> {

	/** Longest side of a shared picture, in pixels. */
	private static final int MAX_IMAGE_SIDE = 1024;
	/** Longest side of the page thumbnail, in pixels. */
	private static final int MAX_THUMB_SIDE = 150;

	private final SinaShareManager manager;
	private final IWeiboShareAPI api;
	private final SinaShareData data;

	ShareTask(SinaShareManager manager, IWeiboShareAPI api, SinaShareData data) {
		this.manager = manager;
		this.api = api;
		this.data = data;
	}

	@Override
	protected WeiboMessage doInBackground(Void... params) {
		WeiboMessage message = new WeiboMessage();
		message.text = data.getPostText();
		message.title = data.title;
		message.description = data.getPageDescription();
		message.actionUrl = data.getPageUrl();
		message.image = scale(data.image, MAX_IMAGE_SIDE);
		message.thumb = scale(data.getThumb(), MAX_THUMB_SIDE);
		return message;
	}

	@Override
	protected void onPostExecute(WeiboMessage message) {
		manager.onShareBuilt(this);
		if (!isCancelled()) {
			api.sendRequest(message);
		}
	}

	@Override
	protected void onCancelled(WeiboMessage message) {
		manager.onShareBuilt(this);
	}

	private static Bitmap scale(Bitmap bitmap, int maxSide) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.max(w, h);
		if (side <= maxSide) {
			return bitmap;
		}
		float ratio = (float) maxSide / side;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * ratio)),
				Math.max(1, (int) (h * ratio)), true);
	}
}
