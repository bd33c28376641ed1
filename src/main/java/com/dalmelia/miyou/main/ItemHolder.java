/*
 * Plain holder for one row's type and its views, with no behavior of its own.
 */
package com.dalmelia.miyou.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {

	public int type;
	public View itemView;
	public ImageView avatar;
	public TextView nameText;
	public TextView statusText;
	public TextView sexText;
	public TextView remarkText;
	public View actionView;
}
