package com.dalmelia.qq;

import android.app.Activity;
import android.os.Bundle;

import com.dalmelia.share.QqShareHelper;

/**
 * Shares to QQ and Qzone under the names the video reply screen uses; share/QqShareHelper does the
 * work through the QQ SDK and shows its result.
 */
public class QzoneShare {

	public static void shareToQzone(Bundle params, Activity activity, String imagePath) {
		QqShareHelper.shareToQzone(params, activity, imagePath);
	}

	public static void shareToQQ(Bundle params, Activity activity, String imagePath) {
		QqShareHelper.shareToQq(params, activity, imagePath);
	}
}
