package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ open SDK's share-to-QQ class under its obfuscated name (QQShare):
 * b(activity, params, listener) shares to a QQ friend (see ShareRequest for what the stand-in does).
 */
public class a_2 extends ShareRequest {

	public a_2(Context context, String token) {
		super(token);
	}

	public void b(Activity activity, Bundle params, IUiListener listener) {
		send(activity, params, listener);
	}
}
