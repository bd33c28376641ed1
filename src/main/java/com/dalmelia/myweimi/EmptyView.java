/*
 * Gray full-screen layout with one centered hint text, sized to fill the space under the title bar
 * and status bar.
 */
package com.dalmelia.myweimi;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class EmptyView extends RelativeLayout {

	public EmptyView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		int adjustY = CommonUtils.getStatusBarHeight(context);
		this.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;

		int paddingTop = (int) getResources().getDimension(
				R.dimen.acitivity_title_height);
		// The text height is the screen height minus the title bar and status bar, for example
		// 1920 - 144 - 72 = 1704 pixels.
		int destHeight = screenHeight - paddingTop - adjustY;
		TextView hintView = new TextView(context);
		android.widget.RelativeLayout.LayoutParams lpTp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, destHeight);
		lpTp.addRule(RelativeLayout.CENTER_IN_PARENT);
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		hintView.setTextColor(getResources().getColor(R.color.color_T4));
		hintView.setText("暂时什么都没有");
		addView(hintView, lpTp);
	}
}
