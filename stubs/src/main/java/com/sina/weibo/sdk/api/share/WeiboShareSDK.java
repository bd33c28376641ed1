package com.sina.weibo.sdk.api.share;

import android.content.Context;

import com.sina.weibo.sdk.api.a.w;

/**
 * Stand-in for the Weibo share SDK's factory: createWeiboAPI gives the share API for an app key.
 */
public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return w.a(context, appKey);
	}
}
