package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ open SDK's share-to-Qzone class under its obfuscated name (QzoneShare):
 * b(activity, params, listener) shares to Qzone (see ShareRequest for what the stand-in does).
 */
public class d extends ShareRequest {

	public d(Context context, String token) {
		super(token);
	}

	public void b(Activity activity, Bundle params, IUiListener listener) {
		send(activity, params, listener);
	}
}
