package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the QQ open SDK's entry point: createInstance(appId, context) gives the SDK for an
 * app id (none for an empty id), and h() (obfuscated getQQToken) the token the share classes take,
 * here the app id itself.
 */
public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		if (appId == null || appId.length() == 0) {
			return null;
		}
		return new Tencent(appId);
	}

	public String h() {
		return appId;
	}
}
