package com.dalmelia.loadimage;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.homepagelistview.Availability;

/**
 * One load of ImageLoader2: the url, the view it goes into, the text view shown with it, the
 * picture style (2 round, 3 circle), the availability to wait for and whether to fade it in.
 */
class LoadRequest {
	final ImageLoader2 owner;
	public String url;
	public ImageView imageView;
	public TextView textView;
	public int imageStyle;
	public Availability availability;
	public boolean bigPic;
	public boolean fade;

	public LoadRequest(ImageLoader2 owner, String url, ImageView imageView, TextView textView, int style,
			Availability available, boolean bigPic, boolean fade) {
		this.owner = owner;
		this.url = url;
		this.imageView = imageView;
		this.textView = textView;
		this.imageStyle = style;
		this.availability = available;
		this.bigPic = bigPic;
		this.fade = fade;
	}
}
