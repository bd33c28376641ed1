package com.dalmelia.sinashare;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opened from the about screen's "follow on Weibo" row: shows the app's Weibo page in a web view,
 * so the user can follow the account.
 */
public class AcitivitySinaShare extends Activity {

	/** The app's page on Weibo. */
	static final String WEIBO_PAGE_URL = "http://weibo.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(WEIBO_PAGE_URL);
	}
}
