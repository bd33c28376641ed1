/*
 * Holds one list row's type and its views; OfficeTopicAdapter fills only the views that match the
 * type and checks the type before reusing a row.
 */
package com.dalmelia.specialdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public View emptyView;
	public View errorView;
	public int type;
	public View loadingView;
	public TextView contentView;
	public TextView numberView;
	public TextView titleView;
	public ImageView photoView;
	public ViewHolder(int type) {
		this.type = type;
	}
	public ViewHolder() {
		
	}
}
