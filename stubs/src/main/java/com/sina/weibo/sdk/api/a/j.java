package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo share SDK's response handler under its obfuscated name
 * (IWeiboHandler.Response).
 */
public interface j {

	void onResponse(e response);
}
