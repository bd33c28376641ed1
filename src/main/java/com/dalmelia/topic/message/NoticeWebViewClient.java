/*
 * Moves the notice page between the loading, error and content states from WebView callbacks.
 * receivedError is reset when each page starts and is checked when that page finishes.
 */
package com.dalmelia.topic.message;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 为使公告能在当前客户端中显示,需要为WebView作一些设置,如添加这个WebViewClient, 覆盖重要的几个函数:
 * onPageFinished，shouldOverrideUrlLoading等
 * 
 */
class NoticeWebViewClient extends WebViewClient {
	final OfficeNoticeDetailActivity activity;
	private boolean receivedError;

	NoticeWebViewClient(OfficeNoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = activity.webView.getTitle();
		// An error during the load, or a title matching a not-found page, shows the error state
		// even though loading finished; otherwise network images, blocked during the load, are
		// allowed.
		if (receivedError || title != null
				&& (title.equals("找不到网页") || title.equals("404 Not Found"))) {
			activity.setState(2); // 错误
		} else {
			activity.webView.getSettings().setBlockNetworkImage(false);// 允许显示网络图片
			activity.setState(3); // 显示内容
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		receivedError = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		activity.setState(1); // 加载中
		// Loading the URL here and returning true keeps followed links inside this WebView.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.setState(2); // 错误
		receivedError = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
