/*
 * Footer view for the chat list that holds a single transparent spacer; setSpacerHeight resizes
 * that spacer at runtime.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalmelia.R;
import com.dalmelia.weimicreate.MediaUtils;

public class ChatViewFooter extends LinearLayout {

	private Context context;

	private View spacer;

	/**
	 * Starts at 0 even though initView gives the spacer a height of 20 dip, so getSpacerHeight
	 * returns 0 until setSpacerHeight is first called.
	 */
	private int spacerHeight = 0;

	public ChatViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public ChatViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		setBackgroundColor(getResources().getColor(R.color.transparent));

		spacer = new RelativeLayout(context);
		spacer.setBackgroundColor(getResources().getColor(R.color.transparent));
		int height = (int) MediaUtils.dipToPx(this.context, 1, 20.0F);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height);
		addView(spacer, lp);
	}

	public int getSpacerHeight() {
		return spacerHeight;
	}

	public void setSpacerHeight(int spacerHeight) {
		// A negative height is ignored and the previous height stays in place, unlike
		// ChatViewHeader, which clamps to 0.
		if (spacerHeight < 0)
			return;
		this.spacerHeight = spacerHeight;
		LayoutParams lp = (LayoutParams) spacer.getLayoutParams();
		lp.height = spacerHeight;
		spacer.setLayoutParams(lp);
	}
}
