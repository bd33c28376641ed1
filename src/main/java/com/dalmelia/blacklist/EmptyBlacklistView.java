/*
 * Full-height placeholder for an empty block list: a centred hint line with an image stacked above
 * it, sized to fill the screen below the status bar and title bar.
 */
package com.dalmelia.blacklist;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class EmptyBlacklistView extends RelativeLayout{

	@SuppressWarnings("deprecation")
	public EmptyBlacklistView(Context context) {
		super(context);
		this.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int statusBar     = CommonUtils.getStatusBarHeight(context);
		int activityHeight= dm.heightPixels;
		int dimension2 = (int) getResources().getDimension(R.dimen.acitivity_title_height);
		// Height left below the bars; for example, a 1920 px screen minus a 144 px title bar minus
		// a 72 px status bar gives 1704 px.
		activityHeight    =activityHeight-dimension2-statusBar;
		
		float density = dm.density;
		RelativeLayout container =new RelativeLayout(context);
	
		TextView no = new TextView(context);
		no.setSingleLine();
		no.setTextColor(this.getResources().getColor(R.color.color_T4));
		no.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		no.setText("您没有拉黑任何人");
		// This id is the anchor for the image's ABOVE rule in the same container.
		no.setId(1003);
		no.setGravity(Gravity.CENTER);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_IN_PARENT);
		container.addView(no, layoutParams);
		
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.blacklist_no_user);
		image.setScaleType(ScaleType.CENTER_CROP);
		// Sizes are dp scaled by density: at density 3.0 the image is 294 px square with a 30 px
		// gap below it.
		layoutParams = new LayoutParams((int)(98*density), (int)(98*density));
		layoutParams.addRule(CENTER_HORIZONTAL);
		layoutParams.addRule(ABOVE, no.getId());
		layoutParams.setMargins(0, 0, 0, (int)(10*density));
		container.addView(image, layoutParams);
		
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, activityHeight);
		addView(container,layoutParams);
	}
}
