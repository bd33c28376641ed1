package com.dalmelia.sinashare;

import android.graphics.Bitmap;

/**
 * What the reply screen shares to Weibo under its own names: the page address (imageUrl), title,
 * text and content, and the picture (bitmap, else defaultBitmap).
 */
public class WeiboShareContent {

	public String imageUrl;
	public String title;
	public String text;
	public String content;
	public Bitmap bitmap;
	public Bitmap defaultBitmap;
}
