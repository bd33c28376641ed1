/*
 * A placeholder view for the adapter's empty row: one centred, single-line, coloured text on a
 * background colour, with a height that scales with screen width.
 */
package com.dalmelia.chooselabel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class EmptyLabelUserView extends RelativeLayout {
	
	public EmptyLabelUserView(Context context) {
		super(context);
		
		initView(context);
	}
	
	private void initView(Context context) {
		this.setBackgroundColor(getResources().getColor(R.color.color_B2));
		
		// Scale factor against a reference width of 640 pixels. On a screen 1080 pixels wide the
		// ratio is 1.6875, so the text area's 800 becomes 1350 pixels.
		float ratio = context.getResources().getDisplayMetrics().widthPixels / 640f;
		
		this.setBackgroundResource(R.color.color_B2);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
																	RelativeLayout.LayoutParams.FILL_PARENT);
		params.height = (int)(800 * ratio);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(getResources().getColor(R.color.color_T4));
		text.setText("暂时还没有密友使用，就等你了");
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setSingleLine(true);
		this.addView(text, params);
	}
}
