/*
 * Shows a long toast with the given text. MessageHandler.showToast posts it to the main looper so
 * it runs on the UI thread.
 */
package com.dalmelia.push.service;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final Context context;
	private final String text;

	ToastRunnable(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override public void run() {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
