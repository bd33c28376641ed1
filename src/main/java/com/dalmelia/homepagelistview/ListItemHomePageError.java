/*
 * An error placeholder item: an icon, then a title and a tap-to-reload line stacked below it, all
 * centred horizontally. Each text is anchored below the previous view through a fixed id. The
 * container height is the screen height minus 161dp. bindHolder and attachTo store this view as
 * the root or container of the two holder types.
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

public class ListItemHomePageError extends RelativeLayout{
	private final int iconId = 10003;
	private final int titleId = 10004;

	private RelativeLayout container;
	private ImageView icon;
	private TextView titleText;
	private TextView subtitleText;

	public ListItemHomePageError(Context context) {
		super(context);
		buildViews(context);
	}

	public ListItemHomePageError(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(context);
	}
	
	public void buildViews(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int fullWidth = metrics.widthPixels;
		int fullHeight = metrics.heightPixels;
		float density = metrics.density;
		// With a height of 1920 and density 3, this is 1920 - 483 = 1437 px.
		int containerHeight = fullHeight - (int)(161 * density);
		
		container = new RelativeLayout(context); 
		int iconSize = (int) (110 * density);
		icon = new ImageView(context);
		icon.setBackgroundResource(R.drawable.listview_error);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The icon's top lands 190dp above mid-screen; 1920 at density 3 gives 960 - 570 = 390 px.
		iconParams.setMargins(0, metrics.heightPixels/2 - (int) (190 * density), 0, 0);
		icon.setId(iconId);
		container.addView(icon, iconParams);
		
		titleText = new TextView(context);
		titleText.setText("网络不给力");
		titleText.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title hangs off iconId and the subtitle off titleId, so these two ids must be set on
		// the matching views.
		titleTextParams.addRule(RelativeLayout.BELOW, iconId);
		titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleTextParams.setMargins(0, (int)(20 * density), 0, 0);
		titleText.setSingleLine();
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setTextColor(getResources().getColor(R.color.color_T4));
		titleText.setId(titleId);
		container.addView(titleText, titleTextParams);

		subtitleText = new TextView(context);
		subtitleText.setText("点击屏幕重新加载");
		subtitleText.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams subtitleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitleTextParams.addRule(RelativeLayout.BELOW, titleId);
		subtitleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		subtitleTextParams.setMargins(0, (int)(4 * density), 0, 0);
		subtitleText.setSingleLine();
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		subtitleText.setTextColor(getResources().getColor(R.color.color_T4));
		container.addView(subtitleText, subtitleTextParams);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, containerHeight);
		
		this.addView(container, containerParams);
	}
	
	/**
	 * Holder fields are assigned without a null check, so a null holder throws.
	 */
	public void bindHolder(ListItemViewHolder holder) {
		holder.rootView = this;
	}
	
	public void attachTo(ReplyViewHolder holder) {
		holder.container = this;
	}

}
