package com.dalmelia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares a topic's page to WeChat through the WeChat SDK: registerWithWeChat registers the app,
 * shareWebpage sends the page (address, title, description and a thumbnail) to a chat or to the
 * friends' timeline. A share WeChat does not take, or without WeChat, ends in a toast.
 */
public class WXShareHelper {

	static final String APP_ID = "WEIXIN_APP_ID";
	/** Side of the thumbnail sent, in pixels; WeChat takes thumbnails up to 32 KB. */
	private static final int THUMB_SIZE = 150;

	private static IWXAPI api;

	public static void registerWithWeChat(Context context) {
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
		api.registerApp(APP_ID);
	}

	public static void shareWebpage(Activity activity, String url, Bitmap thumb, String title,
			String description, boolean timeline) {
		if (api == null) {
			registerWithWeChat(activity);
		}
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = page;
		message.title = title;
		message.description = description;
		if (thumb != null) {
			message.thumbData = toJpeg(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.WXSceneTimeline : SendMessageToWX.WXSceneSession;
		if (!api.sendReq(req)) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	private static byte[] toJpeg(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
