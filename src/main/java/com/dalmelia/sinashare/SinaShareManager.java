package com.dalmelia.sinashare;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

/**
 * Shares a topic to Weibo through the Weibo SDK: the screen hands over its API (made for it, so
 * the result comes back to the screen's onResponse), registers the app with the Weibo client,
 * then shares a SinaShareData. One share runs at a time; a new one stops the last.
 * The screens call the same steps under several names: setApi, setShareApi, setWeiboApi and init
 * hand over the API; prepare, reset and release register the app; share and shareData share;
 * isWeiboInstalled and isWeiboClientAvailable ask for the client.
 */
public class SinaShareManager {

	private static SinaShareManager instance;

	private IWeiboShareAPI api;
	private ShareTask task;

	public static synchronized SinaShareManager getInstance() {
		if (instance == null) {
			instance = new SinaShareManager();
		}
		return instance;
	}

	public void init(IWeiboShareAPI api) {
		this.api = api;
	}

	public void setApi(IWeiboShareAPI api) {
		init(api);
	}

	public void setShareApi(IWeiboShareAPI api) {
		init(api);
	}

	public void setWeiboApi(IWeiboShareAPI api) {
		init(api);
	}

	/** True when an API is set and the Weibo client is there. */
	public boolean isWeiboInstalled() {
		return api != null && api.isWeiboAppInstalled();
	}

	public boolean isWeiboClientAvailable() {
		return isWeiboInstalled();
	}

	/** Registers the app with the Weibo client; a share needs it first. */
	public void prepare() {
		if (api != null) {
			api.registerApp();
		}
	}

	public void reset() {
		prepare();
	}

	public void release() {
		prepare();
	}

	/** Builds and sends the message; does nothing without an API. */
	public void share(SinaShareData data) {
		if (api == null || data == null) {
			return;
		}
		stopShare();
		task = new ShareTask(this, api, data);
		task.execute();
	}

	public void shareData(SinaShareData data) {
		share(data);
	}

	/** True while a share is still being built. */
	public boolean isSharing() {
		return task != null;
	}

	/** Stops the share being built; its message is not sent. */
	public void stopShare() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	void onShareBuilt(ShareTask finished) {
		if (task == finished) {
			task = null;
		}
	}
}
