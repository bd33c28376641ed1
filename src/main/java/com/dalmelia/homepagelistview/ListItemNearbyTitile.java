/*
 * Inflates the nearby_listview_item layout as a header row, the full screen width and 65dp tall,
 * inside a vertical gray LinearLayout. bindViews exposes its click area and people-count text to a
 * ListItemViewHolder.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class ListItemNearbyTitile extends LinearLayout {
	
	private View rootView;
	private View clickArea;
	private TextView peopleNumText;
	private TextView titleText;
	
	private Context context;
	
	public ListItemNearbyTitile(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	public ListItemNearbyTitile(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void initViews(Context context) {
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 屏幕宽度
		int screenWidth = dm.widthPixels;
		float density = dm.density;

		this.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		this.setOrientation(LinearLayout.VERTICAL);
		// With a null parent, the inflated root's own layout params are dropped; the size comes
		// from the params passed to addView.
		rootView = LayoutInflater.from(context).inflate(R.layout.nearby_listview_item, null);
		clickArea = rootView.findViewById(R.id.layout_click);
		peopleNumText = (TextView) rootView.findViewById(R.id.people_num);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, (int)(65 * density));
		this.addView(rootView,layoutParams);
		
	}
	
	/**
	 * There is no null check here, so a null holder throws NullPointerException.
	 */
	public void bindViews(ListItemViewHolder viewHolder) {
		viewHolder.rootView = clickArea;
		viewHolder.hintView = peopleNumText;
	}
}
