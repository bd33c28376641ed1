package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's web page object: the address shared.
 */
public class WXWebpageObject {

	public String webpageUrl;
}
