/*
 * Follows page loads in the special detail web view. Each callback ends the loading animation and
 * reports a status through ShowPageStatus: 1 while following a link, 2 on error and 3 on success.
 * mReceivedError is reset when a page starts and set on error, so onPageFinished can tell a failed
 * load from a good one.
 */
package com.dalmelia.specialdetail;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

	final ActivitySpecialDetail activity;

	private boolean mReceivedError;

	WebPageClient(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = activity.mWebView.getTitle();
		Log.v("ActivitySpecialDetail", "ActivitySpecialDetail*****************");
		activity.endAnimation();
		// Error pages still finish loading, so a reported error or one of these error titles marks the page as failed.
		if (mReceivedError || (title != null&& (title.equals("找不到网页") || title.equals("404 Not Found")))) {
			// html_error
			activity.ShowPageStatus(2);
		} else {
			// Network images are unblocked only after a successful page.
			activity.mWebView.getSettings().setBlockNetworkImage(false);
			// html_success
			activity.ShowPageStatus(3);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		mReceivedError = false;
		activity.endAnimation();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.endAnimation();
		// html_error
		activity.ShowPageStatus(2);
		mReceivedError = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.endAnimation();
		// Loads every link inside this web view and returns true, so no other app handles the
		// navigation.
		view.loadUrl(url);
		// html_loading
		activity.ShowPageStatus(1);

		return true;
	}

}
