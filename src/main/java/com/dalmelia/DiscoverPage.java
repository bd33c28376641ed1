/*
 * Builds a vertical page from a header row inflated from discover_listview_item and a
 * MyPullListView below it that fills the remaining space. Both constructors run initViews, and the
 * getters expose the two views to callers.
 */
package com.dalmelia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmelia.homepagelistview.MyPullListView;

public class DiscoverPage extends LinearLayout {
	
	private View headerView;
	private MyPullListView listView;
	private Context context;
	
	public DiscoverPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public DiscoverPage(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public View getHeaderView() {
		return headerView;
	}
	
	public void initViews(Context context) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params = null;
		setBackgroundColor(getResources().getColor(R.color.color_B2));
		LinearLayout layout = this;
		layout.setOrientation(LinearLayout.VERTICAL);
		// The header is inflated with no parent, so the layout params below decide its size.
		headerView = LayoutInflater.from(this.context).inflate(R.layout.discover_listview_item, null);
		// The header spans the screen width and is 48 dp tall, for example 96 px at density 2.0.
		params = new LinearLayout.LayoutParams(screenWidth, (int)(d * 48.0f));
		layout.addView(headerView, params);
		listView = new MyPullListView(context, 4);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(listView, params);
	}
	
	public MyPullListView getListView() {
		return listView;
	}
}
