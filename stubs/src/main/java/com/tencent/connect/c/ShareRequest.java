package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Shared part of the stand-ins for the QQ open SDK's share classes (a_2 to QQ, d to Qzone). The
 * stand-in plays the QQ client: a share with a target address or a picture is accepted, anything
 * else fails; the listener hears the result on the main thread.
 */
abstract class ShareRequest {

	final String token;

	ShareRequest(String token) {
		this.token = token;
	}

	void send(Activity activity, final Bundle params, final IUiListener listener) {
		final boolean accepted = params != null
				&& (notEmpty(params.getString("targetUrl")) || params.get("imageUrl") != null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (accepted) {
					listener.onComplete(new JSONObject());
				} else {
					listener.onError(new UiError(-1, "nothing to share"));
				}
			}
		});
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
