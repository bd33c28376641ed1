/*
 * Handles share-flow messages for the special detail screen, using mShareItem as the pending share
 * state. Message 1207 accepts server share data only when its sharetid equals the pending id,
 * stores the data and starts the second step, while 1208 with a matching id stops the share.
 * Message 1201 reports a downloaded image and hands it to the Weibo, WeiXin or QQ path according
 * to share_type. Message 1202 and a missing path stop the share and show toast 1001.
 */
package com.dalmelia.specialdetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.ImageFileCache;

class ShareHandler extends Handler {

	final ActivitySpecialDetail activity;

	ShareHandler(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		int intReqTid = 0;
		String strDownLoadPath;
		switch (msg.what) {
		case 1201:// 图片下载成功通知
			strDownLoadPath = data.getString("download_url");
			int iShareType = data.getInt("share_type");
			// A download result is ignored unless a share is pending (type non-zero: the screen
			// keeps the pending id as type and the share code as tid) and the downloaded url
			// matches the pending picture (url; the screen shares imageUrl as the page address).
			if (activity.mShareItem.type == 0 || activity.mShareItem.url == null
					|| activity.mShareItem.url == ""
					|| !activity.mShareItem.url.equals(strDownLoadPath))
				return;
			if (strDownLoadPath != null && strDownLoadPath.length() > 0) {
				if (!strDownLoadPath.equals(activity.mShareItem.url)) {
					activity.StopNewShare();
					activity.ShowToast(1001);
				} else {
					activity.StopNewShare();
					// share_type picks the target. 1203 loads the local bitmap for Sina Weibo,
					// 1204 and 1205 call StartWeiXin with false and true, and 1206 looks up the
					// cached file path for QQ. Any other type only stops the share.
					if (iShareType == 1203) {
						Bitmap customImage = CommonUtils.getImageLoader()
								.loadLocalBitmap(strDownLoadPath);
						activity.StartSinaWeibo(customImage);
					} else if (iShareType == 1204) {
						activity.StartWeiXin(strDownLoadPath, false);
					} else if (iShareType == 1205) {
						activity.StartWeiXin(strDownLoadPath, true);
					} else if (iShareType == 1206) {// QQ
						String imagePath = new ImageFileCache(activity)
								.getPathForUrl(strDownLoadPath);
						activity.ShareToQQ(imagePath);
					}
				}
			} else {
				activity.StopNewShare();
				activity.ShowToast(1001);
			}
			break;
		case 1202:// 图片下载失败通知
			activity.StopNewShare();
			activity.ShowToast(1001);
			break;
		case 1207:// 服务器分享URL等信息通知
			intReqTid = data.getInt("sharetid");
			// A reply to an older request is dropped because its sharetid no longer equals the
			// pending id.
			if (intReqTid == activity.mShareItem.type) {
				activity.mShareItem.type = intReqTid;
				activity.mShareItem.content = data.getString("sharecontent");
				activity.mShareItem.url = data.getString("shareimageurl");
				activity.mShareItem.imageUrl = data.getString("shareurl");
				activity.mShareItem.kind = data.getString("share_kind_server");
				activity.mShareItem.tid = data.getInt("share_type");
				activity.StartNewShareSecondStep();
			}
			break;
		case 1208:
			intReqTid = data.getInt("sharetid");
			if (intReqTid == activity.mShareItem.type) {
				activity.StopNewShare();
				activity.ShowToast(1001);
			}
			break;
		default:
			break;
		}
	}

}
