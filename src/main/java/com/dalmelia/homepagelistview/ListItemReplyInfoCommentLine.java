/*
 * Draws a full-width band 36dp tall with a label in the middle: two 2 px lines, dark above light,
 * with the label centred over them. The label's background is the band colour, so it covers the
 * lines behind it and leaves a gap between the left and right parts.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class ListItemReplyInfoCommentLine extends RelativeLayout{

	/**
	 * dividerUnder's BELOW rule points to this id.
	 */
	private int dividerId = 1000;

	public ListItemReplyInfoCommentLine(Context context) {
		super(context);
		initViews(context);
	}

	public ListItemReplyInfoCommentLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Silences the deprecation warnings from Resources.getColor(int) used in this method.
	 */
	@SuppressWarnings("deprecation")
	public void initViews(Context context) {
		this.setBackgroundColor(getResources().getColor(R.color.color_B2));
		RelativeLayout container = new RelativeLayout(context);

		RelativeLayout.LayoutParams params;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int textSize = 15;
		int lineMargin = (int) (10 * dm.density);
		// Raw pixels, not scaled by density, so the lines are 2 px thick on every screen.
		int lineheight = 2;
		float density = dm.density;
		// 顶部线条
		ImageView dividerTop = new ImageView(context);
		dividerTop.setBackgroundColor(getResources().getColor(
				R.color.replyinfoline));
		params = new RelativeLayout.LayoutParams(width, lineheight);
		params.setMargins(lineMargin, 0, lineMargin, 0);
		// The upper line is centred and the lower one sits right under it, so the pair lies just
		// below the band's vertical middle.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		dividerTop.setId(dividerId);
		container.addView(dividerTop, params);
		// 底部线条
		ImageView dividerUnder = new ImageView(context);
		dividerUnder.setBackgroundColor(getResources().getColor(
				R.color.replyinfolinewhite));
		params = new RelativeLayout.LayoutParams(width, lineheight);
		params.setMargins(lineMargin, 0, lineMargin, 0);
		params.addRule(RelativeLayout.BELOW, dividerId);
		container.addView(dividerUnder, params);
		// 全部回复
		TextView dividerText = new TextView(context);
		dividerText.setText("  全部回复  ");
		// Same colour as the band, so the text box hides the lines where it overlaps them.
		dividerText.setBackgroundColor(getResources().getColor(R.color.color_B2));
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		dividerText.setSingleLine();
		dividerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		dividerText.setTextColor(getResources().getColor(R.color.color_T2));
		container.addView(dividerText, params);
		
		params = new RelativeLayout.LayoutParams(width,  (int) (36* density));
		addView(container,params);
	}

}
