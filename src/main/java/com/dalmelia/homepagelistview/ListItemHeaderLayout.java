/*
 * Wraps one ListItemHeaderChildLayout in a white horizontal LinearLayout. The child gets the full
 * screen width and a height from the 720 by 1140 design ratio, so a 1080 px screen gives 1710 px.
 * fillHolder just forwards to the child, which must already exist from buildViews.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.dalmelia.R;

public class ListItemHeaderLayout extends LinearLayout {
	private int viewType;
	private Context context;
	ListItemHeaderChildLayout child;
	private final int designWidth = 720;
	private final int designHeight = 1140;

	public ListItemHeaderLayout(Context context, int viewType) {
		super(context);
		this.viewType = viewType;
		this.context = context;
		buildViews(context);
	}

	public ListItemHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(context);
	}

	public void buildViews(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int fullWidth = metrics.widthPixels;
		float density = metrics.density;

		this.setBackgroundColor(getResources().getColor(R.color.white));
		this.setOrientation(LinearLayout.HORIZONTAL);

		child = new ListItemHeaderChildLayout(context, viewType);
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(fullWidth,
				(int)(fullWidth / (float) designWidth * designHeight));
		this.addView(child, childParams);
	}

	/**
	 * A null holder is ignored here, so the child never sees one.
	 */
	public void fillHolder(ListItemViewHolder holder) {
		if (holder != null) {
			child.fillHolder(holder);
		}
	}

}
