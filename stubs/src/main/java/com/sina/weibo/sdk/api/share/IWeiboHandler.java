package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK's handler interfaces: a Response receives the result of a share
 * request.
 */
public interface IWeiboHandler {

	/** Receives the result of a share request. */
	interface Response {
		void onResponse(BaseResponse response);
	}
}
