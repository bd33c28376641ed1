package com.dalmelia.sinashare;

import android.graphics.Bitmap;

/**
 * What a screen shares to Weibo: the page address, title, text and pictures. The screens fill it
 * under different names (url or targetUrl, description or summary, thumb, thumbImage, defaultThumb
 * or defaultIcon); the getters give the first one set.
 */
public class SinaShareData {

	public String url;
	public String targetUrl;
	public String title;
	public String summary;
	public String description;
	public String text;
	public String content;
	public Bitmap image;
	public Bitmap thumb;
	public Bitmap thumbImage;
	public Bitmap defaultThumb;
	public Bitmap defaultIcon;

	String getPageUrl() {
		return url != null ? url : targetUrl;
	}

	String getPostText() {
		if (text != null) {
			return text;
		}
		return content != null ? content : summary;
	}

	String getPageDescription() {
		return description != null ? description : summary;
	}

	Bitmap getThumb() {
		if (thumb != null) {
			return thumb;
		}
		if (thumbImage != null) {
			return thumbImage;
		}
		return defaultThumb != null ? defaultThumb : defaultIcon;
	}
}
