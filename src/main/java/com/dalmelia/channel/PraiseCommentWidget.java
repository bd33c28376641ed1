/*
 * Horizontal, vertically centred row of an icon followed by a count label. The first constructor
 * stores the size, icon resource and icon edge before initViews runs, because initViews reads them
 * to build the icon. getIcon and getCountText expose the two children so callers can set them.
 * onMeasure forces the widget to the width and height given at construction, whatever its children
 * need.
 */
package com.dalmelia.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelia.chooselabel.ActivityLabelDetail;

/**
 * 赞或评论布局 该布局包含一个赞或评论图标，以及显示该赞或评论数量的文本。
 *
 */
public class PraiseCommentWidget extends LinearLayout{
	private ImageView icon = null;
	private TextView countText = null;
	private Context context = null;
	private int width;
	private int height;
	private int iconRes;
	private int iconSize;
	
	public PraiseCommentWidget(Context context, int width, int height,
			int iconRes, int iconSize) {
		super(context);
		this.width = width;
		this.height = height;
		this.iconRes = iconRes;
		this.iconSize = iconSize;
		initViews(context);
	}
	
	public PraiseCommentWidget(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews(context);
	}
	
	public PraiseCommentWidget(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context){
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		// The icon is an iconSize square. The count follows it at 12sp with a 3dp gap, and its
		// colour is left to the caller.
		LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
		icon = new ImageView(this.context);
		icon.setImageResource(iconRes);
		icon.setLayoutParams(iconParams);
		addView(icon);
		
		countText = new TextView(this.context);
		countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countParams.setMargins(ActivityLabelDetail.dpToPx(context, 3), 0, 0, 0);
		addView(countText, countParams);
	}
	
	public ImageView getIcon(){
		return icon;
	}
	
	public TextView getCountText(){
		return countText;
	}

	/**
	 * Children are measured first, then the widget's own size is replaced. With 45dp by 43dp at
	 * density 2.0, it measures 90 by 86 px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	

}
