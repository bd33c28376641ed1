/*
 * Footer view for MyPullListView. It inflates listview_footview and resizes the inner content view
 * through its layout params, which MyPullListView changes to grow the footer while the user drags
 * and to shrink it during the release animation. The hint text starts out invisible.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class MyPullListViewFoot extends LinearLayout {
	private Context context = null;
	
	private View contentView = null;
    private TextView hintView = null;
    private int bottomMargin = 0;
    public int style = 3;
    
	public MyPullListViewFoot(Context con, int mode) {
		super(con);
		style = mode;
		initView(con);
	}
	
	public MyPullListViewFoot(Context con, AttributeSet attrs) {
		super(con, attrs);
		initView(con);
	}
	
	private void initView(Context con) {
		context = con;
		if (style == 3) {
			setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			setBackgroundColor(getResources().getColor(R.color.color_B2));	
		}
		RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.listview_footview, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
		hintView.setVisibility(View.INVISIBLE);
	}
	
	public int getContentHeight() {
		// Reads the height straight from the layout params, which only hold the value last set (or
		// the inflated value), not a measured height.
		return ((LayoutParams)contentView.getLayoutParams()).height;
	}
	
	/**
	 * Negative heights are ignored, so a downward drag, which gives a negative offset in
	 * handlePullMove, leaves the height unchanged.
	 */
	public void setContentHeight(int contentHeight) {
		if (contentHeight >= 0) {
			LayoutParams p = (LayoutParams)contentView.getLayoutParams();
			p.height = contentHeight;
			contentView.setLayoutParams(p);
		}
	}

	/**
	 * Null or empty text leaves the current hint unchanged.
	 */
	public void setHintText(String hintText) {
		if (hintText != null) {
			if (hintText.length() > 0) {
				hintView.setText(hintText);
			}
		}
		
	}

	public void setHintVisible(boolean visible) {
		if (visible) {
        	hintView.setVisibility(View.VISIBLE);
        } else {
        	hintView.setVisibility(View.INVISIBLE);
        }
	}
	
	public int getBottomMargin() {
        return bottomMargin;
    }

	/**
	 * Negative margins are raised to 0 before they are stored and applied to the content view.
	 */
	public void setBottomMargin(int height) {
        if (height < 0) 
        	height = 0;
        bottomMargin = height;
        LayoutParams lp = (LayoutParams)contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }
}
