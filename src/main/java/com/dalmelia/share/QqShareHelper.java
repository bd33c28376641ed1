/*
 * Lazily creates the Tencent SDK objects held in static fields and passes a share request, with
 * its Bundle and Activity, to qqShare or qzoneShare along with a listener that reports the
 * outcome. When setup yields nothing, a short toast with a fixed message is shown instead.
 */
package com.dalmelia.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.c.a_2;
import com.tencent.connect.c.d;
import com.tencent.tauth.Tencent;
import com.dalmelia.loadimage.MyApplication;

public class QqShareHelper {
	private static Tencent tencent;
	private static a_2 qqShare;
	private static d qzoneShare;

	/**
	 * Needs MyApplication.getInstance() to be set. Each call replaces tencent, and a null Tencent
	 * leaves both share fields as they were.
	 */
	public static void initSdk() {
		tencent = Tencent.createInstance("QQ_APP_ID",
				MyApplication.getInstance());
		if (tencent != null) {
			qqShare = new a_2(MyApplication.getInstance(),
					tencent.h());
			qzoneShare = new d(MyApplication.getInstance(),
					tencent.h());
		}
	}

	public static void shareToQq(final Bundle parms, final Activity activity,
			final String appName) {
		if (qqShare == null) {
			initSdk();
		}
		if (qqShare == null) {
			Toast.makeText(MyApplication.getInstance(),
					"\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		qqShare.b(activity, parms, new QqShareListener());
	}

	public static void shareToQzone(final Bundle parms,
			final Activity activity, final String appName) {
		if (qzoneShare == null) {
			initSdk();
		}
		if (qzoneShare == null) {
			Toast.makeText(MyApplication.getInstance(),
					"\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		qzoneShare.b(activity, parms, new QzoneShareListener());
	}
}
