/*
 * Builds a whole list row in code in initViews, which each constructor calls, then fillHolder
 * exposes the created views to a MimoItemViewHolder. The row width comes from the two-argument
 * constructor when positive, otherwise from the display width. Cover and mask are both squares of
 * that width sharing the top-left corner. The mask is added later, so it draws over the cover and
 * gets touches there first. The bottom bar is laid out below the cover, with the flower count and
 * title chained left to right and two PraiseCommentWidgets at the right.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.chooselabel.ActivityLabelDetail;
import com.dalmelia.channel.PraiseCommentWidget;
import com.dalmelia.weimicreate.StrokeText;

/**
 * List row. It holds a square cover that is row-wide on both sides, a 43dp bar below it and a
 * 3px shadow under the bar. A mask lies over the cover, and a speech bubble sits near the top.
 */
public class MimoListItemLayout extends RelativeLayout {

	/**
	 * Fixed ids so RelativeLayout rules (BELOW, RIGHT_OF, LEFT_OF, ABOVE) can refer to siblings.
	 * Each id must be set on its view before a rule reads it with getId().
	 */
	private static final int flowerIconId = 0x100011;
	private static final int flowerTextId = 0x100012;
	private static final int commentWidgetId = 0x100013;
	private static final int spotId = 0x100014;
	private static final int coverImageId = 0x100015;
	private static final int bottomBarId = 0x100016;
	private static final int maskImageId = 0x100017;
	
	private Context context = null;

	/**
	 * Stays 0 when a constructor taking AttributeSet is used, which makes initViews fall back to
	 * the display width.
	 */
	private int rowWidth = 0;

	private StrokeText bubbleText = null;
	
	private TextView flowerText = null;
	private TextView titleText = null;
	private TextView commentCountText = null;
	private TextView likeCountText = null;
	
	private int textColor;
	private ImageView flowerIcon = null;
	private ImageView commentIcon = null;
	private ImageView likeIcon = null;
	private ImageView coverImage = null;
	private ImageView maskImage = null;
	private ImageView shadowImage = null;
	private RelativeLayout contentLayout = null;
	private PraiseCommentWidget commentWidget = null;
	private PraiseCommentWidget likeWidget = null;
	
	/**
	 * rowWidth is stored before initViews runs because initViews reads it. A value of 0 or less
	 * falls back to the display width.
	 */
	public MimoListItemLayout(Context context, int screenWidth) {
		super(context);
		this.rowWidth = screenWidth;
		this.initViews(context);
	}
	
	public MimoListItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	
	public MimoListItemLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	
	private void initViews(Context context){
		this.context = context;
		this.setBackgroundColor(getResources().getColor(R.color.color_B2));
		
		textColor = this.context.getResources().getColor(R.color.channel_list_item_text_color);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int offset = 0;
		// offset is 0 here, so the width is rowWidth when it is positive and widthPixels
		// otherwise. For example, rowWidth 720 gives a 720 x 720 cover.
		int screenWidth = (rowWidth > 0 ? rowWidth : metrics.widthPixels) + offset;
		float density = metrics.density;
		// dp sizes are scaled by density and truncated. At density 2.0 the bar is 86 px, the
		// flower icon 48 px, the stat icon 30 px and each right widget 90 px wide.
		int bottomBarHeight = (int)(43 * density);
		int flowerSize = (int)(24 * density);
		int iconSize = (int)(15 * density);
		int rightWidgetWidth = (int)(45 * density);
		// The 10dp bottom padding adds a gap under the 3 px shadow strip.
		this.setPadding(0, 0, 0, (int)(10 * density));
		
		//coverImage
		coverImage = new ImageView(this.context);
		coverImage.setId(coverImageId);
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams sizeParams = new LayoutParams(screenWidth, screenWidth);
		coverImage.setClickable(true);
		this.addView(coverImage, sizeParams);
		
		//bottom bar
		RelativeLayout bottomBar = new RelativeLayout(this.context);
		bottomBar.setId(bottomBarId);
		bottomBar.setBackgroundColor(this.context.getResources().getColor(R.color.channel_list_item_bottom_color));
		LayoutParams sizeParams1 = new LayoutParams(screenWidth, bottomBarHeight);
		// These params are replaced by the ones passed to addView below, which carry the BELOW
		// rule that puts the bar under the cover.
		bottomBar.setLayoutParams(sizeParams1);
		
		LayoutParams bottomBarLayoutParam = new LayoutParams(screenWidth, bottomBarHeight);
		// Resolves because coverImage got its id before these params were built.
		bottomBarLayoutParam.addRule(RelativeLayout.BELOW, coverImage.getId());
		this.addView(bottomBar, bottomBarLayoutParam);
		
		//initialize bottomBar
		flowerIcon = new ImageView(this.context);
		flowerIcon.setBackgroundResource(R.drawable.icon_flower);
		flowerIcon.setId(flowerIconId);
		LayoutParams flowerIconParams = new LayoutParams(flowerSize, flowerSize);
		flowerIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		flowerIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		flowerIconParams.setMargins((int)(9.6 * density), 0, 0, 0);
		bottomBar.addView(flowerIcon, flowerIconParams);
		
		flowerText = new TextView(this.context);
		flowerText.setTextColor(textColor);
		flowerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		flowerText.setId(flowerTextId);
		LayoutParams flowerTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flowerTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The flower icon, flower text, dot and title form a RIGHT_OF chain. Each link reads the
		// previous view's id, set a few lines earlier.
		flowerTextParams.addRule(RelativeLayout.RIGHT_OF, flowerIcon.getId());
		flowerTextParams.setMargins((int)(4.8 * density), 0, 0, 0);
		bottomBar.addView(flowerText, flowerTextParams);
		
		ImageView spotImage = new ImageView(this.context);
		spotImage.setBackgroundResource(R.color.channel_list_item_spot_color);
		spotImage.setId(spotId);
		// A 2dp square dot colored by a color resource, used as a separator between the flower
		// count and the title.
		LayoutParams spotParams = new LayoutParams(ActivityLabelDetail.dpToPx(this.context, 2), ActivityLabelDetail.dpToPx(this.context, 2));
		spotParams.addRule(RelativeLayout.CENTER_VERTICAL);
		spotParams.addRule(RelativeLayout.RIGHT_OF, flowerText.getId());
		spotParams.setMargins(ActivityLabelDetail.dpToPx(this.context, (float)3.6), 0, 0, 0);
		bottomBar.addView(spotImage, spotParams);
		
		titleText = new TextView(this.context);
		titleText.setTextColor(textColor);
		titleText.setSingleLine();
		// The title stays on one line and is cut with an ellipsis at the end.
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LayoutParams titleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTextParams.addRule(RelativeLayout.RIGHT_OF, spotImage.getId());
		titleTextParams.setMargins(ActivityLabelDetail.dpToPx(this.context, (float)3.6), 0, 0, 0);
		bottomBar.addView(titleText, titleTextParams);
		
		// The comment widget is pinned to the bar's right edge at the full bar height. The like
		// widget sits LEFT_OF it with a 1.6dp gap, which needs commentWidgetId set first.
		commentWidget = new PraiseCommentWidget(this.context, rightWidgetWidth, bottomBarHeight, R.drawable.channel_comment, iconSize);
		commentWidget.setId(commentWidgetId);
		LayoutParams commentWidgetLayoutParams = new LayoutParams(rightWidgetWidth, bottomBarHeight);
		commentWidgetLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomBar.addView(commentWidget, commentWidgetLayoutParams);
		// The icon and count views are pulled out of each widget so fillHolder can hand them on.
		// Both counts get the row text color.
		commentIcon = commentWidget.getIcon();
		commentCountText = commentWidget.getCountText();
		commentCountText.setTextColor(textColor);
		
		likeWidget = new PraiseCommentWidget(this.context, rightWidgetWidth, bottomBarHeight, R.drawable.channel_like, iconSize);
		LayoutParams likeWidgetLayoutParams = new LayoutParams(rightWidgetWidth, bottomBarHeight);
		likeWidgetLayoutParams.addRule(RelativeLayout.LEFT_OF, commentWidget.getId());
		likeWidgetLayoutParams.setMargins(0, 0, ActivityLabelDetail.dpToPx(this.context, (float)1.6), 0);
		bottomBar.addView(likeWidget, likeWidgetLayoutParams);
		likeIcon = likeWidget.getIcon();
		likeCountText = likeWidget.getCountText();
		likeCountText.setTextColor(textColor);
		
		View shadowView  = new View(this.context);
		shadowView.setBackgroundResource(R.drawable.channel_list_shadow);
		// The height 3 is in raw pixels, not dp, so the strip stays 3 px on every density.
		LayoutParams shadowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 3);
		shadowLayoutParams.addRule(RelativeLayout.BELOW, bottomBar.getId());
		this.addView(shadowView, shadowLayoutParams);
		
		//shadowImage
		shadowImage = new ImageView(this.context);
		// A 100 x 130dp image centered horizontally, with its bottom edge against the top of the
		// bar, which is the bottom of the cover.
		LayoutParams shadowImageLayoutParams = new LayoutParams((int)(100*density), (int)(130*density));
		shadowImageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shadowImageLayoutParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		this.addView(shadowImage, shadowImageLayoutParams);
		
		//maskImage
		maskImage = new ImageView(this.context);
		maskImage.setClickable(true);
		maskImage.setBackgroundResource(R.drawable.mask_bg_selector);
		// Same square as the cover and added after it and the shadow image, so it draws on top of
		// both. Being clickable, it takes touches over the cover area.
		LayoutParams maskImageParams = new LayoutParams(screenWidth, screenWidth);
		this.addView(maskImage, maskImageParams);
		
		//bubbletext
		bubbleText = new StrokeText(this.context);
		bubbleText.setBackgroundResource(R.drawable.mimo_bubble);
		bubbleText.setGravity(Gravity.TOP);
		bubbleText.setText("在这里是星球，来到这里后你将化身为一个小，Ta就是你在这个星球的身体“可以”");
		bubbleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ly, 0, 0, 0);
		// Padding is 14dp at the sides and 15dp at top and bottom. The margins below keep the
		// bubble 34dp in from each side and 40dp down from the row top, and the text starts at the
		// top beside a left drawable.
		bubbleText.setPadding((int)(14 * density), (int)(15*density), (int)(14*density), (int)(15*density));
		LayoutParams bubbleTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bubbleTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bubbleTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bubbleTextLayoutParams.setMargins((int)(34 * density), (int)(40 * density), (int)(34 * density), 0);
		this.addView(bubbleText, bubbleTextLayoutParams);
	}
	
	/**
	 * A null holder is ignored. Holder field names do not match the views: timeText gets the
	 * comment count, praiseWidget gets the comment widget and commentWidget gets the like widget.
	 * contentLayout is never assigned in this class, so holder.contentLayout receives null.
	 */
	public void fillHolder(MimoItemViewHolder holder){
		if(holder == null){
			return;
		}
				
		holder.strokeText = bubbleText;
		
		holder.nameText = flowerText;
		holder.contentText = titleText;
		holder.timeText = commentCountText;
		holder.repliesText = likeCountText;
		
		holder.avatarView = flowerIcon;
		holder.skinView = commentIcon;
		holder.dollView = likeIcon;
		
		holder.thumbView = coverImage;
		holder.praiseIconView = maskImage;
		holder.replyIconView = shadowImage;
		
		holder.contentLayout = contentLayout;
		holder.praiseWidget = commentWidget;
		holder.commentWidget = likeWidget;
	}
}
