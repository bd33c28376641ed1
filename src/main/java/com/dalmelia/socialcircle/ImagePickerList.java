/*
 * A ListView for the picture grid that can forward scroll-state changes to the shared ImageLoader.
 * Forwarding is opt-in: enableScrollCallback registers the list as its own scroll listener only
 * when given true, and false leaves the current listener as it is.
 */
package com.dalmelia.socialcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 九宫格图片列表,可将滚动状态通知给ImageLoader
 * 
 */
public class ImagePickerList extends ListView implements AbsListView.OnScrollListener {

	public ImagePickerList(Context context) {
		super(context);
	}

	public ImagePickerList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImagePickerList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void enableScrollCallback(boolean enable){
		if(enable){
			setOnScrollListener(this);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each new scroll state (idle, touch scrolling or fling) is passed straight to the loader.
		ImageLoader.getInstance().setLoadingState(scrollState);
	}

}
