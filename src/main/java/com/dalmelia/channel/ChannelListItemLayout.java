/*
 * Builds one channel list row entirely in code. The row has a screen-wide square cover picture,
 * with a clickable mask and a centred text overlay stacked on it. Below that is a bottom bar with
 * an avatar, nickname, a small dot, a one-line subtitle, and praise and comment widgets, followed
 * by a thin shadow strip. Each constructor calls initViews, which creates every child once and
 * derives pixel sizes from display density. fillHolder then hands the child references to a
 * ChannelItemViewHolder.
 */
package com.dalmelia.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.chooselabel.ActivityLabelDetail;
import com.dalmelia.weimicreate.StrokeText;

public class ChannelListItemLayout extends RelativeLayout{
	private StrokeText coverText = null;
	private TextView titleView = null;
	private ImageView iconView = null;
	private TextView subtitleView = null;
	private TextView commentCountView = null;
	private TextView praiseCountView = null;
	private ImageView commentIconView = null;
	private ImageView praiseIconView = null;
	private ImageView coverImage = null;
	private ImageView maskImage = null;
	private StrokeText labelText = null;
	private LinearLayout labelLayout = null;
	private PraiseCommentWidget commentWidget = null;
	private PraiseCommentWidget praiseWidget = null;
	private int textColor;
	
	private Context context = null;
	/**
	 * Fixed ids let the RelativeLayout rules below (BELOW, RIGHT_OF, LEFT_OF) refer to sibling
	 * views. Each must be set with setId before any rule that reads it through getId() is built.
	 */
	private final static int iconViewId = 0x00100001;
	private final static int titleViewId = 0x00100002;
	private final static int commentWidgetId = 0x00100003;
	private final static int spotViewId = 0x00100004;
	private final static int coverImageId = 0x00100005;
	private final static int bottomLayoutId = 0x00100006;
	
	/** Must use this constructor in java
	 */
	public ChannelListItemLayout(Context context, int moodCount){
		super(context);
		initViews(context);
	}
	
	/**
	 * Must use this constructor in xml
	 */
	public ChannelListItemLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * Must use this constructor in xml
	 */
	public ChannelListItemLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	/**
	 * Children added later draw over earlier ones, so the cover picture, its mask and the text
	 * overlay layer in that order at the top of the row.
	 */
	private void initViews(Context context){
		this.context = context;
		this.setBackgroundColor(getResources().getColor(R.color.color_B2));
		
		textColor = context.getResources().getColor(R.color.channel_list_item_text_color);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = dm.density;
		// All widths come from the physical screen width, so the row is laid out for full screen
		// width; a 720px-wide screen gives a 720x720 cover.
		int screenWidth = dm.widthPixels + 0;
		// Pixel sizes are dp values times density, truncated by the int cast. At density 2.0 the
		// bar is 86px tall, the avatar 48px, and each praise or comment widget 90px wide with a
		// 30px icon.
		int bottomHeight = (int)(43.0f * scale);
		int titleTextSize = 12;
		int iconLength = (int)(24.0f * scale);
		int praiseCommentIconWidth = (int)(15.0f * scale);
		int praiseCommentCountWidth = (int)(45.0f * scale);
		this.setPadding(0, 0, 0, (int)(10.0f * scale));
		
		coverImage = new ImageView(context);
		coverImage.setId(coverImageId);
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The square cover has no position rules, so it sits top-left. Its id is set first because
		// the bottom bar is placed BELOW it.
		LayoutParams layoutParams = new LayoutParams(screenWidth, screenWidth);
		coverImage.setClickable(true);
		addView(coverImage, layoutParams);
		
		// The mask has the same square size and no rules, so it covers the picture exactly. Being
		// clickable, it receives touches on the picture area.
		maskImage = new ImageView(context);
		maskImage.setClickable(true);
		maskImage.setBackgroundResource(R.drawable.mask_bg_selector);
		LayoutParams params = new LayoutParams(screenWidth, screenWidth);
		addView(maskImage, params);
		
		// Transparent square overlay whose cover text and label column are both centred in it, so
		// they overlap if both have content.
		RelativeLayout bgLayout = new RelativeLayout(context);
		coverText = new StrokeText(context);
		LayoutParams coverTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		coverTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgLayout.addView(coverText, coverTextParams);
		
		// Vertical, horizontally centred column: a 48dp icon with the label text 10dp beneath it.
		labelLayout = new LinearLayout(context);
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		labelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView movieIcon = new ImageView(context);
		movieIcon.setBackgroundResource(R.drawable.channel_movie_list);
		int movieIconWidth = (int)(48.0f * scale);
		LayoutParams movieIconParams = new LayoutParams(movieIconWidth, movieIconWidth);
		labelLayout.addView(movieIcon, movieIconParams);
		
		labelText = new StrokeText(context);
		labelText.setPadding(0, (int)(10.0f * scale), 0, 0);
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelLayout.addView(labelText, labelParams);
		
		LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgLayout.addView(labelLayout, logoParams);
		
		LayoutParams layoutParam = new LayoutParams(screenWidth, screenWidth);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(bgLayout, layoutParam);

		//底栏布局
		RelativeLayout bottomLayout = new RelativeLayout(context);
		// The bar id is needed by the shadow strip's BELOW rule. The bar itself sits directly
		// under the cover, at the cover's screen-width offset.
		bottomLayout.setId(bottomLayoutId);
		bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.channel_list_item_bottom_color));
		bottomLayout.setLayoutParams(new LayoutParams(screenWidth, bottomHeight));
		LayoutParams bottomParams = new LayoutParams(screenWidth, bottomHeight);
		bottomParams.addRule(RelativeLayout.BELOW, coverImage.getId());
		addView(bottomLayout, bottomParams);
		
		//底栏-头像
		iconView = new ImageView(context);
		// The avatar sits at the bar's left edge, vertically centred, with a 9.6dp margin; at
		// density 1.5 that is 14.4, truncated to 14px.
		iconView.setId(iconViewId);
		LayoutParams iconParams = new LayoutParams(
				iconLength, iconLength);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.setMargins((int)(9.6 * scale), 0, 0, 0);
		bottomLayout.addView(iconView, iconParams);
		
		//底栏-Nickname
		titleView = new TextView(context);
		titleView.setTextColor(this.textColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		titleView.setId(titleViewId);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Nickname, dot and subtitle chain left to right through RIGHT_OF rules, so each id must
		// be set before the next view's rule is added.
		titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		titleParams.setMargins((int)(4.8 * scale), 0, 0, 0);
		bottomLayout.addView(titleView, titleParams);
		
		//底栏-分隔图标
		ImageView spotView = new ImageView(context);
		spotView.setBackgroundResource(R.color.channel_list_item_spot_color);
		spotView.setId(spotViewId);
		// The dot is a plain coloured square; its size and gaps come from
		// ActivityLabelDetail.dpToPx rather than the local scale.
		int spotSize = ActivityLabelDetail.dpToPx(context, 2);
		LayoutParams spotParams = new LayoutParams(spotSize, spotSize);
		spotParams.addRule(RelativeLayout.CENTER_VERTICAL);
		spotParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
		spotParams.setMargins(ActivityLabelDetail.dpToPx(context, 3.6f), 0, 0, 0);
		bottomLayout.addView(spotView, spotParams);
		
		//底栏-Fonter
		subtitleView = new TextView(context);
		subtitleView.setTextColor(this.textColor);
		// The subtitle stays on one line and is cut with an ellipsis at its end when it does not
		// fit.
		subtitleView.setSingleLine();
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		LayoutParams subtitleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		subtitleParams.addRule(RelativeLayout.RIGHT_OF, spotView.getId());
		subtitleParams.setMargins(ActivityLabelDetail.dpToPx(context, 3.6f), 0, 0, 0);
		bottomLayout.addView(subtitleView, subtitleParams);
		
		//底栏-评论布局
		commentWidget = new PraiseCommentWidget(context, 
				praiseCommentCountWidth, bottomHeight, R.drawable.channel_comment, praiseCommentIconWidth);
		// The comment widget anchors the bar's right edge; its id lets the praise widget be placed
		// to its left.
		commentWidget.setId(commentWidgetId);
		LayoutParams commentLayoutParams = new LayoutParams(
				praiseCommentCountWidth, bottomHeight);
		commentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomLayout.addView(commentWidget, commentLayoutParams);
		
		// Icon and count views are taken from inside each widget so fillHolder can expose them.
		// The count text gets the row's text colour.
		commentIconView = commentWidget.getIcon();
		
		commentCountView = commentWidget.getCountText();
		commentCountView.setTextColor(textColor);
		
		//底栏-赞布局
		praiseWidget = new PraiseCommentWidget(context, 
				praiseCommentCountWidth, bottomHeight, R.drawable.channel_like, praiseCommentIconWidth);
		LayoutParams praiseLayoutParams = new LayoutParams(
				praiseCommentCountWidth, bottomHeight);
		praiseLayoutParams.addRule(RelativeLayout.LEFT_OF, commentWidget.getId());
		praiseLayoutParams.setMargins(0, 0, ActivityLabelDetail.dpToPx(context, 1.6f), 0);
		bottomLayout.addView(praiseWidget, praiseLayoutParams);
		
		praiseIconView = praiseWidget.getIcon();
		
		praiseCountView = praiseWidget.getCountText();
		praiseCountView.setTextColor(textColor);
		
		
		//底栏阴影
		View bottomShadow = new  View(context);
		bottomShadow.setBackgroundResource(R.drawable.channel_list_shadow);
		// The shadow is 3 raw pixels tall, not scaled by density, and spans the row width beneath
		// the bottom bar.
		LayoutParams bottomShadowparams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
		bottomShadowparams.addRule(RelativeLayout.BELOW, bottomLayout.getId());
		addView(bottomShadow, bottomShadowparams);
	}
	
	/**
	 * Copies references, not views, so changes made through the holder alter this row directly. A
	 * null holder is ignored.
	 */
	public void fillHolder(ChannelItemViewHolder holder){
		if(holder != null){
			holder.commentIconView = this.commentIconView;
			holder.commentCountView = this.commentCountView;
			holder.coverImage = this.coverImage;
			holder.coverText = this.coverText;
			holder.iconView = this.iconView;
			holder.titleView = this.titleView;
			holder.praiseIconView = this.praiseIconView;
			holder.praiseCountView = this.praiseCountView;
			holder.subtitleView = this.subtitleView;
			holder.maskImage = this.maskImage;
			holder.commentWidget = this.commentWidget;
			holder.praiseWidget = this.praiseWidget;
			holder.labelLayout = this.labelLayout;
			holder.labelText = this.labelText;
		}
	}
}
