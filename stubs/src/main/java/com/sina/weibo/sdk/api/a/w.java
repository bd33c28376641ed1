package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.WeiboMessage;

/**
 * Stand-in for the Weibo share SDK's factory under its obfuscated name (WeiboShareSDK): a(context,
 * appKey) gives the share API. This stand-in plays the Weibo client: it counts as installed, and a
 * message it is sent is accepted when it has text or a web page address; the result goes back, on
 * the main thread, to the screen the API was made for when that screen handles Weibo responses
 * (code 0 accepted, 2 failed with a message). The answer intent of handleWeiboResponse carries no
 * result here, so it hands nothing on.
 */
public class w {

	public static k a(Context context, String appKey) {
		return new Api(context, appKey);
	}

	private static final class Api implements k {
		private final Context context;
		private final String appKey;
		private boolean registered;

		Api(Context context, String appKey) {
			this.context = context;
			this.appKey = appKey;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return true;
		}

		@Override
		public boolean registerApp() {
			registered = appKey != null && appKey.length() > 0;
			return registered;
		}

		@Override
		public boolean sendRequest(WeiboMessage message) {
			final int code;
			final String error;
			if (!registered) {
				code = 2;
				error = "app not registered";
			} else if (message == null || (isEmpty(message.text) && isEmpty(message.actionUrl))) {
				code = 2;
				error = "empty message";
			} else {
				code = 0;
				error = null;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(code, error);
				}
			});
			return code == 0;
		}

		private void deliver(int code, String error) {
			if (context instanceof j) {
				e response = new e();
				response.b = code;
				response.c = error;
				((j) context).onResponse(response);
			} else if (context instanceof IWeiboHandler.Response) {
				BaseResponse response = new BaseResponse();
				response.errCode = code;
				response.errMsg = error;
				((IWeiboHandler.Response) context).onResponse(response);
			}
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			return false;
		}

		@Override
		public boolean a(Intent intent, j handler) {
			return false;
		}

		private static boolean isEmpty(String s) {
			return s == null || s.length() == 0;
		}
	}
}
