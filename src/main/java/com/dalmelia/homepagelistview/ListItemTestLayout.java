/*
 * Lays out one list row that holds two ListItemTestChildLayout cards side by side, sized from the
 * screen width and density. The row picks its background from mode, builds both cards in
 * initViews, and bind passes one holder to both cards so that each fills its own set of fields.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

public class ListItemTestLayout extends RelativeLayout {
	private Context context;
	private int mode = 4;
	private ListItemTestChildLayout leftItem;
	private ListItemTestChildLayout rightItem;
	
	public ListItemTestLayout(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		initViews(context);
	}

	/**
	 * mode stays 4 here, so this constructor always gets the gray background.
	 */
	public ListItemTestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		if(mode == 1) {
			setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		float scale = metrics.density;
		int space = (int) (DalmeliaConstants.listItemSpace * scale);
		int lrSpace = (int) (DalmeliaConstants.listItemSideSpace * scale);
		int textviewHeight = (int) (scale * DalmeliaConstants.listItemTopMargin);		
		// e.g. a 1080 px screen with space and lrSpace both 15 px gives width 540 - 30 = 510 px;
		// height is 1.5 times that plus textviewHeight, the same top offset each card leaves above
		// its photo.
		int width = screenWidth / 2 - space - lrSpace;
		int height = (int) (width*1.5+textviewHeight);
		leftItem = new ListItemTestChildLayout(context, mode, width, height);
		LayoutParams params = new LayoutParams(width, height);
		params.setMargins(space, 0, 0, 0);
		addView(leftItem, params);
		rightItem = new ListItemTestChildLayout(context, mode, width, height);
		LayoutParams rParams = new LayoutParams(width, height);
		rParams.addRule(ALIGN_PARENT_RIGHT);
		rParams.setMargins(0, 0, space, 0);
		addView(rightItem, rParams);
	}
	
	public void bind(ListItemViewHolder holder) {
		leftItem.bind(holder, true);
		rightItem.bind(holder, false);
	}
}
