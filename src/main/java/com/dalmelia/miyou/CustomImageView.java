/*
 * Image view that darkens while pressed and reports a tap to its ImageClickListener when the
 * finger lifts close to where it went down. Both points are measured in raw screen coordinates. It
 * also carries a url, a grid position and an index that its owner sets and the listener can read
 * back.
 */
package com.dalmelia.miyou;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	private String url; 
	private int position = 0;
	private int index = 0;
	private int downX = 0;
	private int downY = 0;

	private ImageClickListener listener;

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getUrl() {
		return this.url;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	// treats the release as a tap when it is close to the press point
	public void checkTap(MotionEvent event) {
		int upX = (int) event.getRawX();
		int upY = (int) event.getRawY();

		// Both axes must move less than 20 px. Example: down at (100,100) and up at (115,90) is a
		// tap; up at (125,100) is not.
		if ((Math.abs(upX - downX) < 20) && (Math.abs(downY - upY) < 20)) {
			if (listener != null)
				listener.onImageClicked(this);

		}
	}

	public void setListener(ImageClickListener listener) {
		this.listener = listener;
	}

	public void setUrl(String url) {
		// A null or empty url is ignored and the previous url is kept.
		if (!TextUtils.isEmpty(url))
			this.url = url;
	}

	public int getPosition() {
		return this.position;
	}

	public void setIndex(int i) {
		this.index = i;
	}

	public int getIndex() {
		return this.index;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down returns true without calling super, which keeps the rest of the gesture coming to
		// this view.
		boolean ret = true;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// A translucent black filter marks the pressed state; up and cancel both clear it.
			setColorFilter(0x99000000);
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			setColorFilter(0x00000000);
			// Cancel clears the filter but never counts as a tap.
			if (event.getAction() == MotionEvent.ACTION_UP)
				checkTap(event);
			// falls through to the default handling
		default:
			ret = super.onTouchEvent(event);
			break;
		}

		return ret;

	}

}
