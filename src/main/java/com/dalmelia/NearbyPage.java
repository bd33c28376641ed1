/*
 * Builds a gray page holding a pull list that fills it and a header row from nearby_listview_item
 * pinned over its top. Both constructors run init, and callers reach the two views through the
 * getters.
 */
package com.dalmelia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalmelia.homepagelistview.MyPullListView;

public class NearbyPage extends RelativeLayout {
	private MyPullListView listView;
	private View headerView;
	private Context context;

	public NearbyPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public NearbyPage(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	public View getHeaderView()
	{
		return this.headerView;
	}
	
	public void init(Context context) {
		
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int screenWith = displayMetrics.widthPixels;
		float density = displayMetrics.density;

		this.setBackgroundColor(this.getResources().getColor(
				R.color.low_gray_bk));

		listView = new MyPullListView(context, 4);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		
		this.addView(listView, params);

		headerView = LayoutInflater.from(this.context).inflate(
				R.layout.nearby_listview_item, null);
		// The header is screen-wide and 48 dp tall; at density 2.0 that is 96 pixels. Added after
		// the list, it draws on top of the list's first rows.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				screenWith, (int) (48 * density));
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(headerView, params2);
	}

	public MyPullListView getListView(){
		return this.listView;
	}
}
