package com.sina.weibo.sdk.api.a;

import android.content.Intent;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

/**
 * Stand-in for the Weibo share SDK's API under its obfuscated name (IWeiboShareAPI); a(intent,
 * handler) hands the Weibo client's answer to a handler of the obfuscated kind.
 */
public interface k extends IWeiboShareAPI {

	boolean a(Intent intent, j handler);
}
