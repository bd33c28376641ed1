package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK's response to a share request: errCode 0 success, 1 cancelled,
 * 2 failed, with errMsg telling why.
 */
public class BaseResponse {

	public int errCode;
	public String errMsg;
}
