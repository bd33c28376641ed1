/*
 * A VideoView whose measured size keeps the aspect ratio set through setVideoSize by shrinking one
 * side to fit the offered space. Until both values are positive, the default sizes are used
 * unscaled.
 */
package com.dalmelia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

	private int videoWidth;
	private int videoHeight;

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoSize(int w, int h) {
		videoWidth = w;
		videoHeight = h;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {

		int width = getDefaultSize(videoWidth, widthSpec);
		int height = getDefaultSize(videoHeight, heightSpec);

		// 按视频宽高比缩放
		if (videoWidth > 0 && videoHeight > 0) {
			// Cross-multiplying compares the ratios without dividing. For a 640x480 video offered
			// 1080x1080, 640*1080 > 1080*480, so height becomes 1080*480/640 = 810.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}

		setMeasuredDimension(width, height);
	}
}
