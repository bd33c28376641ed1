package com.sina.weibo.sdk.api.share;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo share SDK's message to share: the text of the post, a web page (title,
 * description, address, thumbnail) and a picture.
 */
public class WeiboMessage {

	public String text;
	public String title;
	public String description;
	public String actionUrl;
	public Bitmap thumb;
	public Bitmap image;
}
