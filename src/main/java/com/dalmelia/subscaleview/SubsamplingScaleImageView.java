package com.dalmelia.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;

/**
 * The deep-zoom image view of the picture pagers (miyou, socialcircle): the served
 * com.davemorrissey.labs:subsampling-scale-image-view view under the name and the short member
 * names the pagers call: a(float) sets the largest zoom, a(ImageSource) the image.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

	public SubsamplingScaleImageView(Context context) {
		super(context);
	}

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void a(float maxScale) {
		setMaxScale(maxScale);
	}

	public final void a(ImageSource source) {
		setImage(source);
	}
}
