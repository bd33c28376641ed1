package com.dalmelia.loadimage;

import android.view.View;
import android.widget.ImageView;

import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.weimicreate.StrokeText;

/**
 * One load of StrokeImageLoader: the url, the view it goes into, the stroke text and its caption
 * shown when the picture fades in, the availability to wait for and an extra view to show.
 */
class StrokeLoadRequest {
	final StrokeImageLoader owner;
	public String url;
	public ImageView view;
	public StrokeText text;
	public String caption;
	public Availability availability;
	public boolean bigPic;
	public View extraView;
	public boolean fade;

	public StrokeLoadRequest(StrokeImageLoader owner, String url, ImageView view, StrokeText text, String caption,
			Availability available, boolean bigPic, View extraView, boolean fade) {
		this.owner = owner;
		this.url = url;
		this.view = view;
		this.text = text;
		this.caption = caption;
		this.availability = available;
		this.bigPic = bigPic;
		this.extraView = extraView;
		this.fade = fade;
	}
}
