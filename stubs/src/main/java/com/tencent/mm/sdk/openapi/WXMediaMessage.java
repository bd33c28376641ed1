package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's media message: a web page with title, description and a JPEG
 * thumbnail (at most 32 KB).
 */
public class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
