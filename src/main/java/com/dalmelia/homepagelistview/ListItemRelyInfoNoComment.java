/*
 * Builds the gray panel for an empty reply list: a two-line message near the top and an arrow
 * centred under it. Both constructors run initViews, which replaces collapsedHeight with 140dp in
 * pixels. getCollapsedHeight returns that value so a caller can size the row to match the panel.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class ListItemRelyInfoNoComment extends RelativeLayout {

	private Context context;
	TextView messageText;
	ImageView arrowIcon;
	/**
	 * The 200 lasts only until initViews runs inside the constructor, so callers see 140dp, e.g.
	 * 420 px at density 3.
	 */
	int collapsedHeight = 200;
	RelativeLayout contentLayout;
	/**
	 * The arrow container's BELOW rule points to this id, so the message and the arrow move
	 * together.
	 */
	private final int messageId = 1103;
	
	RelativeLayout container;

	public ListItemRelyInfoNoComment(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public ListItemRelyInfoNoComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	public int getCollapsedHeight() {
		return collapsedHeight;
	}

	public void initViews(Context context) {

		RelativeLayout.LayoutParams params;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int bottomBarHeight = (int) (50 * dm.density);
		collapsedHeight = (int) (140 * dm.density);
		float density = dm.density;

		contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		
		// 回复消息
		messageText = new TextView(context);
		// A box the full screen width and 50dp tall, starting 37dp from the top. Bottom gravity
		// puts the two text lines against its lower edge.
		params = new RelativeLayout.LayoutParams(screenWidth, bottomBarHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = (int) (37*density);
		messageText.setText("暂时还没有回复\n消灭零回复,创造零距离");
		messageText.setSingleLine(false);
		messageText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		messageText.setId(messageId);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageText.setLineSpacing(0, 1.2f);
		messageText.setTextColor(getResources().getColor(R.color.color_T4));
		contentLayout.addView(messageText, params);

		RelativeLayout container2 = new RelativeLayout(context);
		arrowIcon = new ImageView(context);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		arrowIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowIcon.setImageResource(R.drawable.detail_replyarrow);
		container2.addView(arrowIcon, params);
		
		// Half the screen width, centred, starting 8dp below the message box.
		params = new RelativeLayout.LayoutParams(screenWidth/2,bottomBarHeight);
		params.addRule(RelativeLayout.BELOW, messageId);
		params.addRule(CENTER_HORIZONTAL);
		params.topMargin = (int) (density * 8);
		contentLayout.addView(container2,params);
		
		// The panel's height is collapsedHeight, so what is laid out matches what
		// getCollapsedHeight reports.
		params = new RelativeLayout.LayoutParams(screenWidth, collapsedHeight);
		params.addRule(ALIGN_PARENT_TOP);
		addView(contentLayout, params);

	}
}
