package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo share SDK's response under its obfuscated name (BaseResponse): b is the
 * result code (0 success, 1 cancelled, 2 failed), c the error message.
 */
public class e {

	public int b;
	public String c;
}
