/*
 * A RelativeLayout that inflates the replyinfo_main_new layout and adds it at full screen width.
 * The height uses the same width-scaled formula as DetailListHeader, so the content fills the
 * header's child slot exactly.
 */
package com.dalmelia.topicdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.homepagelistview.ListItemViewHolder;

public class DetailListHeaderChild extends RelativeLayout {
	private Context context;

	public DetailListHeaderChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public DetailListHeaderChild(Context context) {
		super(context);
		this.context = context;
		initLayout(context);
	}

	public void initLayout(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = (int) ((float) w / DalmeliaConstants.headerBaseWidth * DalmeliaConstants.headerBaseHeight);
		// Inflated with no parent. Its size comes only from the LayoutParams passed to addView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.replyinfo_main_new, null);
		addView(view, new RelativeLayout.LayoutParams(w, h));
	}

	public void setData(ListItemViewHolder holder) {
	}
}
