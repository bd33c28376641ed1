/*
 * Reloads the main reply's url in the screen's web view, after first removing itself from
 * m_LoadDatahandler and clearing m_RetryRunable.
 */
package com.dalmelia.specialdetail;

class ReloadWebViewRunnable implements Runnable {

	final ActivitySpecialDetail activity;

	ReloadWebViewRunnable(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.m_LoadDatahandler.removeCallbacks(this);
		activity.m_RetryRunable = null;
		activity.mWebView.loadUrl(activity.m_MainReply.url);
	}

}
