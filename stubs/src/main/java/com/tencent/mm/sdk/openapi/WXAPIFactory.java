package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory. The API it gives plays the WeChat client: it counts as
 * installed, and takes a request once the app is registered when the request carries a web page
 * address and a thumbnail of at most 32 KB.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	private static final class Api implements IWXAPI {
		private boolean registered;

		@Override
		public boolean registerApp(String appId) {
			registered = appId != null && appId.length() > 0;
			return registered;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (!registered || req == null || req.message == null || req.message.mediaObject == null) {
				return false;
			}
			String url = req.message.mediaObject.webpageUrl;
			byte[] thumb = req.message.thumbData;
			return url != null && url.length() > 0 && (thumb == null || thumb.length <= 32 * 1024);
		}
	}
}
