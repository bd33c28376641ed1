/*
 * Puts a ListItemReplyInfoChildLoading in a gray row the full screen width and 200dp tall. The
 * child then centres its spinner and label in that space.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.dalmelia.R;

public class ListItemReplyInfoLoading extends RelativeLayout {

	Context context;
	ListItemReplyInfoChildLoading childLoading;

	public ListItemReplyInfoLoading(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public ListItemReplyInfoLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		RelativeLayout.LayoutParams params;
		setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		
		childLoading = new ListItemReplyInfoChildLoading(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		float density = dm.density;
		// 200dp in pixels, e.g. 600 px at density 3.
		int listItemHeight = (int) (density*200);
		params = new RelativeLayout.LayoutParams(width, listItemHeight);
		addView(childLoading,params);
	}
}
