/*
 * Application subclass that publishes itself through a static instance, installs CrashHandler on
 * start, and owns one lazily built, process-wide Apache HttpClient. getHttpClient builds the
 * client on demand, and setSocketTimeout retunes it in place. shutdownHttpClient drops it on low
 * memory or termination, so the next getHttpClient builds a new one. All client access goes
 * through static synchronized methods that share one class lock.
 */
package com.dalmelia.loadimage;

import android.app.Application;

import com.dalmelia.CommonUtils;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class MyApplication extends Application{
	/**
	 * Modes accepted by setSocketTimeout: short is 6 s, long is 60 s and default is 10 s.
	 */
	public static final int TIMEOUT_MODE_SHORT = 1;
	public static final int TIMEOUT_MODE_LONG = 2;
	public static final int TIMEOUT_MODE_DEFAULT = 3;
	private static final int SOCKET_TIMEOUT60s = 60*1000;
	private static final int SOCKET_TIMEOUT6s = 6*1000;
	private static final int SOCKET_TIMEOUT10s = 10*1000;
	private static MyApplication instance;
	private static HttpClient httpClient = null;
	
	public static synchronized HttpClient getHttpClient(){  
		createHttpClient();
	    return httpClient;
	}
	
	/**
	 * Changes the read timeout on the client's shared parameters, so it applies to every later
	 * request from every thread; an unknown mode or a missing client changes nothing.
	 */
	public static synchronized void setSocketTimeout(int timeoutMode) {
		if (httpClient != null) {
			HttpParams httpParams = httpClient.getParams();

			if (timeoutMode == TIMEOUT_MODE_SHORT) {
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT6s);
			} else if (timeoutMode == TIMEOUT_MODE_LONG) {
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT60s);
			} else if (timeoutMode == TIMEOUT_MODE_DEFAULT) {
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT10s);
			}
		}
	}
	
	/**
	 * Null until onCreate runs; AlarmReceiveKeepAlive and QqShareHelper read it.
	 */
	public static MyApplication getInstance() {
		return instance;
	}
	
	public static synchronized void shutdownHttpClient() {
		if (httpClient != null) {
			// The client is kept, not cleared, when it has no connection manager.
			if (httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
		}
	}
	
	private static synchronized void createHttpClient() {
		if (httpClient == null) {
			// 使线程安全的HttpClient
			HttpParams params = new BasicHttpParams();

			// 设置连接超时和 Socket 超时
			ConnManagerParams.setTimeout(params, 5000);
			// Waiting for a pooled connection is capped at 5 s, connecting at 6 s, and each read
			// at 6 s until setSocketTimeout changes it.
			HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT6s);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT6s);

			// 设置连接池大小
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(100));
			// The pool allows 100 connections in total and 100 per route.
			ConnManagerParams.setMaxTotalConnections(params, 100);

			// Do not send "Expect: 100-continue".
			HttpProtocolParams.setUseExpectContinue(params, false);

			// Checks if the stale connection is still open.
			HttpConnectionParams.setStaleCheckingEnabled(params, true);

			// Set the specified protocol version to be used by the HTTP client.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			// Set the default charset to be used when decoding content bodies.
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// Indicates whether redirects should be automatically followed by
			// the HTTP
			// client.
			HttpClientParams.setRedirecting(params, true);
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			// 支持HTTP、HTTPS两种模式
			SchemeRegistry schreg = new SchemeRegistry();
			schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// 使用线程安全的连接
			ClientConnectionManager m = new ThreadSafeClientConnManager(params, schreg);
			// With the retry handler set to 0 retries, a failed request is not resent.
			DefaultHttpClient client = new DefaultHttpClient(m, params);
			// 不自动重试请求
			client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			httpClient = client;
		}
	}

	@Override
	public synchronized void onCreate() {
		super.onCreate();
		// instance must be set before any component calls getInstance.
		instance = this;
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(this);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low memory trims the shared cache and releases the pooled connections.
		CommonUtils.trimCache();
		shutdownHttpClient();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		shutdownHttpClient();
	}
}
