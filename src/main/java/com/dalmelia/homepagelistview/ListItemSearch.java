/*
 * Wraps one inflated discover_listview_item layout in a horizontal LinearLayout on a light gray
 * background. The item is the full screen width and 52 dp tall, with a 5 dp gap above it. The
 * inflated view is kept in itemView so that code in the package can reach its children.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmelia.R;

public class ListItemSearch extends LinearLayout{

	private Context context;
	View itemView;

	public ListItemSearch(Context context) {
		super(context);
		this.context = context;

		buildLayout(context);
	}

	public ListItemSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		buildLayout(context);
	}

	public void buildLayout(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		float density = dm.density;

		// No side inset, so the item spans the full screen width.
		int leftMargin    = 0;
		int rightMargin   = 0;
		
		setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		setOrientation(LinearLayout.HORIZONTAL);

		// Inflating with a null root drops the root element's layout_ attributes, so the size and
		// margins come only from params_listitem below.
		itemView = LayoutInflater.from(this.context).inflate(	R.layout.discover_listview_item, null);

		// 52 dp is 156 px at density 3; the 5 dp top margin lets the gray background show as a gap
		// above the item.
		LayoutParams params_listitem = new LayoutParams(screenWidth, (int) (52 * density));
		params_listitem.setMargins(leftMargin, (int) (5 * density), rightMargin, 0);

		addView(itemView, params_listitem);
	}
}
