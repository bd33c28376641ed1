/*
 * Shows a 30dp indeterminate spinner with a loading label to its right, grouped and centred on a
 * gray background. The view sets no size of its own, so the parent decides its size.
 * ListItemReplyInfoLoading, for example, gives it the full width and 200dp.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class ListItemReplyInfoChildLoading extends RelativeLayout{

	ProgressBar progressBar;
	private TextView loadingText;
	RelativeLayout contentLayout;
	/**
	 * The label's RIGHT_OF rule refers to this id.
	 */
	private final int loadingId = 10123;
	
	public ListItemReplyInfoChildLoading(Context context) {
		super(context);
		initViews(context);
	}
	
	public ListItemReplyInfoChildLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public void initViews(Context context){
		RelativeLayout.LayoutParams params;
		this.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		float density = dm.density;
		contentLayout = new RelativeLayout(context);
		int width = (int) (density * 30);
		
		// Null attrs give the default ProgressBar style. The indeterminate drawable is then
		// replaced, so the spinner shows listview_progress_head.
		progressBar = new ProgressBar(context,null);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.listview_progress_head));
		params = new  RelativeLayout.LayoutParams(width,width);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		progressBar.setId(loadingId);
		contentLayout.addView(progressBar,params);
		
		loadingText = new TextView(context);
		loadingText.setText("  正在加载");
		loadingText.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		// This LayoutParams is RelativeLayout.LayoutParams, inherited from RelativeLayout, so
		// RIGHT_OF and CENTER_VERTICAL apply inside contentLayout.
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,loadingId);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingText.setSingleLine();
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		loadingText.setTextColor(getResources().getColor(R.color.text_light_gray));
		contentLayout.addView(loadingText, params);
		
		// The group wraps the spinner and label and is centred, so both stay in the middle however
		// tall the parent makes this view.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(contentLayout,params);
	}
}
