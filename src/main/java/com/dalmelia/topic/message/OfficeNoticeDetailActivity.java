/*
 * Shows an official notice page in an embedded WebView, taking its URL from the launching intent
 * and closing at once if there is none. setupViews configures the WebView to refuse cookies, skip
 * the cache and block images until the load finishes. NoticeWebViewClient then moves the screen
 * between the loading, error and content panels through setState. Tapping the error panel reloads
 * the same URL, and the back key and back buttons all leave through exitActivity.
 */
package com.dalmelia.topic.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalmelia.R;

public class OfficeNoticeDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Package-visible so that NoticeWebViewClient can read the page title and change image
	 * loading.
	 */
	WebView webView = null;

	/**
	 * 页面状态中的“加载中”
	 */
	final private int stateLoading = 1;
	/**
	 * 页面状态中的“错误”
	 */
	final private int stateError = 2;
	/**
	 * 页面状态中的“成功”（可以看到页面内容了）
	 */
	final private int stateContent = 3;

	/**
	 * 标记页面当前的状态，是“加载中”，“错误”或者“已显示内容”
	 */
	int state = stateLoading;

	private View loadingLayout;
	private View errorLayout;

	private String url = "";
	private NoticeWebViewClient webViewClient = null;

	@SuppressLint("JavascriptInterface")
	private void setupViews() {
		errorLayout = findViewById(R.id.layout_error);
		errorLayout.setOnClickListener(this);

		loadingLayout = findViewById(R.id.layout_loading);

		findViewById(R.id.layout_back).setOnClickListener(this);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);

		((TextView) findViewById(R.id.title_centertext)).setText("官方通知");

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setBuiltInZoomControls(true); // 完全支持缩放
		webSettings.setSavePassword(false); // 不保存密码

		// 不接受Cookie，并清除已有的Cookie
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(false);
		// Existing cookies are removed and new ones refused, so notices load with no stored
		// cookies.
		cookieManager.removeAllCookie();

		webSettings.setSupportZoom(true); // 可以缩放
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先加载
		webSettings.setBlockNetworkImage(true); // 在网页加载完毕前不加载网页图片
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

		webView.getSettings().setJavaScriptEnabled(true);//设置允许JS运行
		// The JavaScript bridge named external is added only from API 17 upward; older devices get
		// no bridge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "external");   //增加接口
		}

		webViewClient = new NoticeWebViewClient(this);
		webView.setWebViewClient(webViewClient);

		// state still holds its initial loading value here, so the loading panel is shown before
		// the request starts.
		setState(state);
		webView.loadUrl(url);
	}

	/**
	 * 设置页面的状态。
	 */
	final void setState(int state) {
		// Each of the three known states leaves exactly one panel visible. Any other value changes
		// no visibility but is still stored in state.
		switch (state) {
		case stateLoading:
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		case stateError:
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case stateContent:
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		}
		this.state = state;
	}

	/**
	 * 退出页面，返回到之前的页面
	 */
	private void exitActivity() {
		// 当此页面是任务栈中唯一的Activity时，返回时启动应用首页
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// When this activity is both the base and the top of the running task, and the task holds
		// fewer than two activities, the app's launch intent is started in a cleared task, so
		// leaving lands on the app instead of exiting it.
		if (am != null) {
			ComponentName base = am.getRunningTasks(1).get(0).baseActivity;
			ComponentName top = am.getRunningTasks(1).get(0).topActivity;
			if (base != null && top != null
					&& base.getClassName().equals(top.getClassName())
					&& am.getRunningTasks(1).get(0).numActivities < 2) {
				Intent intent = getPackageManager()
						.getLaunchIntentForPackage(top.getPackageName());
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			}
		}
		// finish runs in every case, and the slide animation replaces the default exit transition.
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	/**
	 * 用户按返回键时退出页面
	 */
	@Override
	public void onBackPressed() {
		exitActivity();
	}

	/**
	 * 响应页面上所有的点击事件
	 */
	@Override
	public void onClick(View view) {
		int view_id = view.getId();
		switch (view_id) {
		case R.id.layout_back:
		case R.id.btn_back:
			exitActivity();
			break;
		case R.id.layout_error:
			// A retry reloads the URL from the intent; the client switches to content or error
			// when that load ends.
			setState(stateLoading);
			webView.loadUrl(this.url);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_notice_detail);
		Intent intent = getIntent();
		// A missing intent or an empty url ends the activity before setupViews, so the WebView is
		// never configured or loaded.
		if(intent==null){
			finish();
		}else{
			url = intent.getStringExtra("url");
			if(url==null || url.equals("")){
				finish();
			}else{
				setupViews();
			}
		}
	}
}
