/*
 * Builds one cell of a two-column grid in code: a cover image, then a placeholder and a mask over
 * it, a white bottom bar with a name plus like and comment counts, a hidden video icon with
 * caption, and centred text on top. Both constructors call initViews, which sizes every child from
 * the screen's display metrics and density. A cell built on one screen width therefore keeps those
 * sizes. bindViews then gives the child views to a ListItemViewHolder so a caller can fill them,
 * following the mapping written there and not the holder's field names. It returns at once for a
 * null holder.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.weimicreate.StrokeText;

public class ListItemNearbyRight extends RelativeLayout {
	
	private Context context;
	/**
	 * Set only by the (Context, int) constructor; the AttributeSet constructor leaves 4.
	 */
	int mode = 4;
	
	ImageView coverImage;//封面
	TextView likeIcon;//点赞数图标
	TextView likeCount;//点赞数
	TextView commentIcon;//评论图标
	TextView commentCount;//评论数
	StrokeText contentText;//文字内容
	ImageView placeholderImage;
	TextView videoIcon;
	StrokeText videoLabel;
	LinearLayout infoBar;
	TextView nameText;
	RelativeLayout likeGroup;
	RelativeLayout commentGroup;//评论分组

	public ListItemNearbyRight(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		initViews(context);
	}
	
	public ListItemNearbyRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public void initViews(Context context) {
		
		// Example at 1080 px wide and density 3, assuming the margin constants come to 15 px a
		// side: width = 540 - 30 = 510, height = 765, bottomBar = 90, iconSize = 42.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 屏幕宽度
		int screenWidth = dm.widthPixels;
		float density = dm.density;
		int leftMargin = (int) (DalmeliaConstants.LIST_ITEM_MARGIN_LEFT * density);
		// 列表项右侧的边距
		int rightMargin = (int) (DalmeliaConstants.LIST_ITEM_MARGIN_RIGHT * density);
		// 列表项上方的边距
		int topMargin = (int) (DalmeliaConstants.LIST_ITEM_MARGIN_TOP * density);
		// 列表项下方的边距
		int bottomMargin = (int) (0 * density);
		// 列表项外部宽度
		int width = screenWidth / 2 - leftMargin - rightMargin;
		// 列表项外部高度
		int height = (int) (width * 1.5);

		// 底部栏的高度
		int bottomBar = (int) (30 * density);
		// 底部栏字的大小
		int textSize = 12;

		int iconSize = (int) (14 * density);
		// Integer arithmetic: 510 * 1 / 4 = 127, minus the 42 px icon gives 85 px for each count's
		// text area.
		int likeWidth = width * 1 / 4 - iconSize;
		
		coverImage = new ImageView(context);
		LayoutParams params = new LayoutParams(width, height);
		params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		// FIT_XY stretches the bitmap to the padded box, so the cover keeps the cell's 1 : 1.5
		// shape whatever the image ratio.
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		coverImage.setPadding(
				(int) (DalmeliaConstants.LIST_ITEM_PADDING * density),
				(int) (DalmeliaConstants.LIST_ITEM_PADDING * density),
				(int) (DalmeliaConstants.LIST_ITEM_PADDING * density),
				(int) (DalmeliaConstants.LIST_ITEM_PADDING * density));
		addView(coverImage, params);
		
		// 占位图
		placeholderImage = new ImageView(context);
		// Same size and margins as the cover; added after it, so it draws over the cover.
		params = new LayoutParams(width, height);
		params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		placeholderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		placeholderImage.setBackgroundResource(R.drawable.layout_press_noimage_selector);
		addView(placeholderImage, params);
		
		//底部栏
		infoBar = new LinearLayout(context);
		infoBar.setOrientation(LinearLayout.HORIZONTAL);
		infoBar.setBackgroundColor(getResources().getColor(R.color.white));
		
		//名称
		nameText = new TextView(context);
		// infoBar is a LinearLayout, so only the width, height and margins of these params take
		// effect; the relative rules matter only under a RelativeLayout parent. The name takes
		// half the cell minus 6dp, e.g. 255 - 18 = 237 px.
		params = new LayoutParams(width * 1 / 2 - (int)(6* density), bottomBar);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		nameText.setText("xhis");
		nameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		nameText.setId(1048577);
		nameText.setSingleLine();
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		nameText.setTextColor(getResources().getColor(R.color.deep_gray));
		nameText.setPadding((int)(7* density),0,0,0);
		infoBar.addView(nameText, params);
		
		//点赞数
		likeGroup = new RelativeLayout(context);
		likeIcon = new TextView(context);
		params = new LayoutParams(iconSize, iconSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 4dp gap before the like icon is why the like group is 4dp wider than the comment
		// group.
		params.setMargins((int)(4* density), 0, 0, 0);
		likeIcon.setId(1048578);
		likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
		likeGroup.addView(likeIcon, params);
		
		likeCount = new TextView(context);
		// Pinned to the group's right edge and pushed 6dp down, so its 3dp-taller box lines up
		// with the vertically centred icon.
		params = new LayoutParams(likeWidth  + (int)(3* density), (int)(iconSize  + 3* density));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, (int)(6* density), 0, 0);
		likeCount.setId(1048579);
		likeCount.setText("1024");
		likeCount.setPadding((int)(2* density) ,0,0,0);
		likeCount.setSingleLine();
		likeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		likeCount.setTextColor(getResources().getColor(R.color.deep_gray));
		likeCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		likeGroup.addView(likeCount, params);
		//点赞分组
		params = new LayoutParams(iconSize + likeWidth + (int)(7* density), bottomBar);
		infoBar.addView(likeGroup, params);
		
		//评论数
		commentGroup = new RelativeLayout(context);
		commentIcon = new TextView(context);
		params = new LayoutParams(iconSize, iconSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		commentIcon.setId(1048580);
		commentIcon.setBackgroundResource(R.drawable.replyinfo_comments_icon_small);
		commentGroup.addView(commentIcon, params);
		
		commentCount = new TextView(context);
		params = new LayoutParams(likeWidth  + (int)(3* density), (int)(iconSize  + 3* density));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, (int)(6* density), 0, 0);
		commentCount.setId(1048581);
		commentCount.setText("1024");
		commentCount.setPadding((int)(2* density) ,0,0,0);
		commentCount.setSingleLine();
		commentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		commentCount.setTextColor(getResources().getColor(R.color.deep_gray));
		commentCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		commentGroup.addView(commentCount, params);
		// 3dp rather than 7dp because the comment icon has no 4dp left margin, e.g. 42 + 85 + 9 =
		// 136 px.
		params = new LayoutParams(iconSize + likeWidth + (int)(3* density), bottomBar);
		infoBar.addView(commentGroup, params);
		
		
		params = new LayoutParams(width, bottomBar);
		params.setMargins(leftMargin, 0, rightMargin, bottomMargin);
		// The bar sits at the bottom of this layout, with the cover's side margins so its edges
		// line up with the picture.
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(infoBar, params);
		
		// Added after the cover, placeholder and bar, so it draws over all three where they
		// overlap. It is kept in no field and not given to the holder.
		ImageView mask = new ImageView(context);
		params = new LayoutParams(width, height + bottomMargin);
		params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		mask.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mask.setBackgroundResource(R.drawable.list_mask_new);
		addView(mask, params);
		
		
		int iconWidth = (int) (45 * density);
		// Puts the icon's bottom at the middle of the picture area above the bar, then moves it
		// 8dp down, e.g. (765 - 90) / 2 - 135 + 24 = 226 px from the top.
		int offsetY = (height - bottomBar) / 2 - iconWidth + (int)(8* density);
		
		// 视频图标
		videoIcon = new TextView(context);
		params = new LayoutParams(iconWidth, iconWidth);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, offsetY, 0, 0);
		// videoLabel's BELOW rule refers to this id, so the two must change together.
		videoIcon.setId(1048582);
		videoIcon.setBackgroundResource(R.drawable.video_list_icon);
		addView(videoIcon, params);

		// 视频图标下的文字
		videoLabel = new StrokeText(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, 1048582);
		params.setMargins(0, (int) (14 * density), 0, 0);
		videoLabel.setGravity(Gravity.LEFT);
		videoLabel.setSingleLine(false);
		addView(videoLabel, params);
		
		// Both start hidden; bindViews gives them to the holder so a caller can show them for
		// video items.
		videoIcon.setVisibility(View.GONE);
		videoLabel.setVisibility(View.GONE);
		
		//中间内容
		RelativeLayout contentGroup = new RelativeLayout(context);
		contentText = new StrokeText(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentText.setGravity(Gravity.LEFT);
		contentText.setSingleLine(false);
		contentGroup.addView(contentText,params);
		
		// The text group covers the picture area above the bar, so CENTER_IN_PARENT centres
		// contentText in that area, not in the whole cell.
		params = new LayoutParams(width, height - bottomBar);
		params.setMargins(leftMargin, topMargin, rightMargin, 0);
		params.addRule(ALIGN_PARENT_TOP);
		addView(contentGroup,params);
		
	}
	
	public void bindViews(ListItemViewHolder viewHolder) {
		if(viewHolder == null)
			return;
		viewHolder.playButton = this;
		viewHolder.coverView = coverImage;
		viewHolder.titleView = nameText;
		viewHolder.subtitleView = likeCount;
		viewHolder.floorView = commentCount;
		viewHolder.replyContainer = likeGroup;
		viewHolder.timeView = likeIcon;
		viewHolder.divider = commentGroup;
		viewHolder.ratingText = contentText;
		viewHolder.shareButton = infoBar;
		viewHolder.videoIcon = videoIcon;
		viewHolder.scoreText = videoLabel;
	}
}
