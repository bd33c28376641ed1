/*
 * Header view for the chat list, inflated from the chat_header layout with a progress bar inside.
 * setHeaderHeight resizes the inflated container so the header can grow or collapse, and
 * setProgressVisible shows or hides the bar.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalmelia.R;

public class ChatViewHeader extends LinearLayout {

	private LinearLayout container;

	private int headerHeight = 0;

	private ProgressBar progressBar;
	
	private boolean visible = true;

	public ChatViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public ChatViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setBackgroundColor(getResources().getColor(R.color.transparent));

		// The layout is inflated with a null root, so the container gets its layout params only
		// from addView below; setHeaderHeight relies on those being LinearLayout params.
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.chat_header, null);

		progressBar = (ProgressBar) container.findViewById(R.id.chat_header_progressbar);
		
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setBackgroundColor(getResources().getColor(R.color.transparent));
		addView(container, lp);
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	public void setHeaderHeight(int headerHeight) {
		// A negative height is clamped to 0, which collapses the container completely.
		if (headerHeight < 0)
			headerHeight = 0;
		this.headerHeight = headerHeight;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = headerHeight;
		container.setLayoutParams(lp);
	}
	
	/**
	 * Hiding uses INVISIBLE rather than GONE, so the bar keeps its space inside the header.
	 */
	public void setProgressVisible(boolean mode) {
		visible = mode;
		if(visible) {
			progressBar.setVisibility(View.VISIBLE);
		}
		else
			progressBar.setVisibility(View.INVISIBLE);
	}

}
