package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Stand-in for the Weibo share SDK's API: whether the Weibo client is there, registering the app
 * with it, sending a message to share, and handing the client's answer (an intent) to a handler.
 */
public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean registerApp();

	boolean sendRequest(WeiboMessage message);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
