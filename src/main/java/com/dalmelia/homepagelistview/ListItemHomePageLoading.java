/*
 * A loading placeholder: a 32dp spinning indicator with a caption to its right. The pair wraps its
 * content and is centred across the width. A top margin pushes it down by half of the screen
 * height minus 200dp. This class has no holder binding, so it only shows fixed content.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class ListItemHomePageLoading extends RelativeLayout{
	private final int spinnerId = 10002;
	private RelativeLayout container;
	private ImageView icon;
	private ProgressBar spinner;
	private TextView label;

	public ListItemHomePageLoading(Context context) {
		super(context);
		buildViews(context);
	}

	public ListItemHomePageLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(context);
	}
	
	public void buildViews(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int fullWidth = metrics.widthPixels;
		float density = metrics.density;
		// The top margin is half of this; a 1280 px screen at density 2 gives (1280 - 400) / 2 =
		// 440 px.
		int containerHeight = metrics.heightPixels - (int)(200 * density);
		
		container = new RelativeLayout(context); 
		int spinnerSize = (int) (density * 32);
		// Built with no attribute set, and then its indeterminate drawable is replaced with the
		// list's own animation resource.
		spinner = new ProgressBar(context,null);
		spinner.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.listview_progress_head));
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(spinnerSize,spinnerSize);
		spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		spinner.setId(spinnerId);
		container.addView(spinner, spinnerParams);
		
		label = new TextView(context);
		// The leading spaces in the caption add a gap after the spinner, since the label params
		// have no left margin.
		label.setText("  努力加载中");
		label.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored to the spinner through spinnerId.
		labelParams.addRule(RelativeLayout.RIGHT_OF, spinnerId);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		label.setSingleLine();
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		label.setTextColor(getResources().getColor(R.color.text_light_gray));
		container.addView(label, labelParams);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParams.setMargins(0, containerHeight/2, 0, 0);
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		this.addView(container, containerParams);
	}

}
