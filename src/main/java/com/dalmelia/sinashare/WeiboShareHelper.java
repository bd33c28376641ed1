package com.dalmelia.sinashare;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

/**
 * The Weibo share under the names the reply screen uses: it hands each step on to
 * SinaShareManager, turning a WeiboShareContent into a SinaShareData.
 */
public class WeiboShareHelper {

	private static WeiboShareHelper instance;

	public static synchronized WeiboShareHelper getInstance() {
		if (instance == null) {
			instance = new WeiboShareHelper();
		}
		return instance;
	}

	public void registerWeiboApi(IWeiboShareAPI api) {
		SinaShareManager.getInstance().init(api);
	}

	public boolean isWeiboInstalled() {
		return SinaShareManager.getInstance().isWeiboInstalled();
	}

	public void registerApp() {
		SinaShareManager.getInstance().prepare();
	}

	public void share(WeiboShareContent content) {
		SinaShareData data = new SinaShareData();
		data.url = content.imageUrl;
		data.title = content.title;
		data.text = content.text;
		data.content = content.content;
		data.image = content.bitmap;
		data.thumb = content.bitmap != null ? content.bitmap : content.defaultBitmap;
		SinaShareManager.getInstance().share(data);
	}
}
