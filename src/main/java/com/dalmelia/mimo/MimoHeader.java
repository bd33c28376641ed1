/*
 * Vertical gray LinearLayout holding one MimoHeaderChild, sized to the full display width and to
 * the child's getTotalHeight. dispatchEvent hands a PickBackViewHolder to the child's fillHolder
 * and returns its result.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.dalmelia.R;

public class MimoHeader extends LinearLayout {
	
	MimoHeaderChild child;
	
	private Context context;

	/**
	 * This constructor leaves the context field unset.
	 */
	public MimoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public MimoHeader(Context context) {
		super(context);
		this.context = context;
		initLayout(context);
	}

	public void initLayout(Context context) {
		setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		
		setOrientation(VERTICAL);

		DisplayMetrics displayinfo = context.getResources().getDisplayMetrics();
		int width = displayinfo.widthPixels;
		
		child = new MimoHeaderChild(context);
		
		// The width comes from display metrics rather than the parent, so the child spans the
		// whole screen width.
		LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(width, child.getTotalHeight());
		addView(child, childParam);
	}

	public boolean dispatchEvent(PickBackViewHolder holder) {
		return child.fillHolder(holder);
	}

}
