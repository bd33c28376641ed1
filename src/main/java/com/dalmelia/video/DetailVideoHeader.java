/*
 * A vertical LinearLayout that holds one DetailVideoHeaderChild, sized to the screen width and to
 * the child's computed total height. ViewHolder binding is passed straight through to that child.
 */
package com.dalmelia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmelia.R;

/**
 * 视频详情头部控件
 *
 */
public class DetailVideoHeader  extends LinearLayout {
	
	DetailVideoHeaderChild child;
	private Context context;
	
	public DetailVideoHeader(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	public DetailVideoHeader(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	public void init(Context context) {
		setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		setOrientation(LinearLayout.VERTICAL);
		
		int scrw =  context.getResources().getDisplayMetrics().widthPixels;
		child = new DetailVideoHeaderChild(context);
		// getTotalHeight can be read right after construction because the child computes it inside
		// its constructor's init call.
		LayoutParams params = new LayoutParams(scrw, child.getTotalHeight());
		addView(child, params);
	}
	
	public boolean bindHolder(ViewHolder holder) {
		
		return child.bind(holder);
	}
}
