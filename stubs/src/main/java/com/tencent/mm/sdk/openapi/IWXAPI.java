package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API: register the app, ask whether WeChat is there, send a share
 * request.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
