/*
 * A placeholder list item for when there is nothing to show: an image with a caption centred below
 * it, on a light grey background. The group sits in a container whose height is the screen height
 * minus 143dp. bindHolder and attachTo each store this view in a field of ListItemViewHolder or
 * ReplyViewHolder, so it can stand in as that holder's item.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.myweimi.ReplyViewHolder;

public class ListItemHomePageEmpty extends RelativeLayout{
	private final int iconId = 10003;
	private RelativeLayout container;
	private ImageView icon;
	private TextView label;

	public ListItemHomePageEmpty(Context context) {
		super(context);
		buildViews(context);
	}

	public ListItemHomePageEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(context);
	}
	
	public void buildViews(Context context) {
		this.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int fullWidth = metrics.widthPixels;
		int fullHeight = metrics.heightPixels;
		float density = metrics.density;
		// With a screen height of 1280 and density 2, this is 1280 - 226 - 60 = 994 px.
		int containerHeight = fullHeight - (int)(113 * density) - (int)(30 * density);
		
		container = new RelativeLayout(context); 
		// 210dp minus 30dp, each rounded down separately; density 2 gives 420 - 60 = 360 px.
		int iconSize = (int) (210 * density) - (int)(30 * density);
		icon = new ImageView(context);
		icon.setBackgroundResource(R.drawable.list_empty);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Puts the icon's top 240dp above the vertical middle of the screen; height 1280 at
		// density 2 gives 640 - 480 = 160 px.
		iconParams.setMargins(0, metrics.heightPixels/2 - (int) (240 * density), 0, 0);
		icon.setId(iconId);
		container.addView(icon, iconParams);
		
		label = new TextView(context);
		label.setText("暂时什么都没有");
		label.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored through iconId, so the icon must carry that id before this rule is resolved at
		// layout time.
		labelParams.addRule(RelativeLayout.BELOW, iconId);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		labelParams.setMargins(0, (int)(5 * density), 0, 0);
		label.setSingleLine();
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		label.setTextColor(getResources().getColor(R.color.color_T4));
		container.addView(label, labelParams);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, containerHeight);
		
		this.addView(container, containerParams);
	}
	
	public void bindHolder(ListItemViewHolder holder) {
		holder.rootView = this;
	}
	
	public void attachTo(ReplyViewHolder holder) {
		holder.container = this;
	}
}
