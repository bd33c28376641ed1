/*
 * A vertical, gray-backed LinearLayout holding one DetailListHeaderChild. The child spans the full
 * screen width, and its height is scaled by the ratio headerBaseHeight / headerBaseWidth, so the
 * header keeps a fixed aspect ratio on any screen.
 */
package com.dalmelia.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

public class DetailListHeader extends LinearLayout {
	private Context context;
	DetailListHeaderChild headerChild;

	public DetailListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public DetailListHeader(Context context) {
		super(context);
		this.context = context;
		initLayout(context);
	}

	public void initLayout(Context context) {
		setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		setOrientation(LinearLayout.VERTICAL);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		float density = metrics.density;
		// Casting w to float makes the division fractional before the multiply. Integer division
		// would truncate the ratio first.
		int h = (int) ((float) w / DalmeliaConstants.headerBaseWidth * DalmeliaConstants.headerBaseHeight);
		headerChild = new DetailListHeaderChild(context);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				w, h);
		addView(headerChild, params);
	}

}
