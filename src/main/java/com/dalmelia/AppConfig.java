package com.dalmelia;

/**
 * App-wide display switches: item shadows follow the image mode kept by CommonUtils.
 */
public class AppConfig {

	public static boolean isShadowEnabled() {
		return CommonUtils.isReplyGuideEnabled();
	}
}
