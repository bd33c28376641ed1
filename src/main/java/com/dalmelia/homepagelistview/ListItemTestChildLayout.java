/*
 * Builds one card of a two-column list entirely in code, sizing most children from the width and
 * height passed in and the display density. Children are added to a RelativeLayout in a fixed
 * order, and later ones draw over earlier ones: photo, placeholder, a bottom info row (name,
 * hidden distance badge, like and comment counters), an invisible join badge, a mask image, a
 * hidden play icon with caption, and finally a description area. initViews runs once from each
 * constructor, and bind then hands the created views to a ListItemViewHolder so callers can fill
 * and show them later.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.AttributeSet;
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

public class ListItemTestChildLayout extends RelativeLayout {
	ImageView photoImage;
	TextView nameText;
	LinearLayout infoRow;
	ImageView placeholderImage;
	TextView likeCount;
	TextView commentCount;
	/**
	 * Defaults to 4 when the card is built through the AttributeSet constructor.
	 */
	int mode = 4;
	RelativeLayout wrapperLayout = null;
	private Context context;
	
	RelativeLayout joinLayout;
	TextView joinText;
	
	TextView likeIcon;
	TextView commentIcon;
	TextView playIcon;
	StrokeText captionText;
	StrokeText descriptionText;
	
	RelativeLayout commentLayout;
	RelativeLayout likeLayout;
	RelativeLayout extraLayout;
	RelativeLayout distanceLayout;
	TextView distanceText;
	
	/**
	 * Card size in pixels read by initViews; only the four-argument constructor sets it, so the
	 * AttributeSet constructor computes every size-dependent child from 0.
	 */
	int itemWidth;
	int itemHeight;
	
	
	/**
	 * The fields must be assigned before initViews, because initViews reads itemWidth and
	 * itemHeight to size the children.
	 */
	public ListItemTestChildLayout(Context context, int mode, int width, int height) {
		super(context);
		this.context = context;
		this.mode = mode;
		this.itemWidth = width;
		this.itemHeight = height;
		initViews(context);
	}

	public ListItemTestChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	/**
	 * Creates and adds every child in drawing order; calling it a second time would add another
	 * full set of views and repoint the fields at the new ones.
	 */
	public void initViews(Context context){
		Resources resource = context.getResources(); 
		float scale = resource.getDisplayMetrics().density;
		// Density-scaled top offset shared by the photo, placeholder, mask and description area so
		// that they line up vertically.
		int topMargin = (int) (DalmeliaConstants.listItemTopMargin * scale);
		// Always 0, so every margin built from it adds nothing at the bottom.
		int bottomMargin = (int) (0 * scale);

		
		int width = itemWidth;
		int height = itemHeight;
		int textviewHeight = (int) (30 * scale);
		int textSize = (int) (14 * scale);
		// Width left for each counter's text, a quarter of the card minus one icon size; e.g.
		// width 300 px at density 2 gives 300/4 - 28 = 47 px.
		int textWidth = width*1/4 - textSize;
		
		photoImage = new ImageView(context);
		LayoutParams params1 = new LayoutParams(width, height);
		params1.setMargins(0, topMargin, 0, bottomMargin);
		photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
		photoImage.setPadding((int)(DalmeliaConstants.listItemPhotoPadding * scale), (int)(DalmeliaConstants.listItemPhotoPadding * scale), (int)(DalmeliaConstants.listItemPhotoPadding * scale), (int)(DalmeliaConstants.listItemPhotoPadding * scale));
		addView(photoImage, params1);
		
		// Same size and margins as the photo, so both occupy one rectangle; being added second,
		// the placeholder draws above the photo.
		placeholderImage = new ImageView(context);
		LayoutParams params3 = new LayoutParams(width, height);
		params3.setMargins(0, topMargin, 0, bottomMargin);
		placeholderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		placeholderImage.setBackgroundResource(R.drawable.layout_press_noimage_selector);
		addView(placeholderImage, params3);
		
		// Horizontal strip pinned to the card bottom; its children line up left to right in the
		// order they are added below.
		infoRow = new LinearLayout(context);
		infoRow.setOrientation(LinearLayout.HORIZONTAL);
		infoRow.setBackgroundColor(getResources().getColor(R.color.white));
		
		{
			nameText = new TextView(context);
			LayoutParams nameParams = new LayoutParams(width*1/2 - (int)(6*scale), textviewHeight);
			nameParams.addRule(ALIGN_PARENT_LEFT);
			nameParams.addRule(CENTER_VERTICAL);
			nameText.setText("xhis");
			nameText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			nameText.setId(0x100001);
			nameText.setSingleLine();
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			nameText.setTextColor(getResources().getColor(R.color.deep_gray));
			nameText.setPadding((int) (7*scale), 0, 0, 0);
			infoRow.addView(nameText, nameParams);
		}
		
		{
			distanceLayout = new RelativeLayout(context);
			
			RelativeLayout distanceContainer = new RelativeLayout(context);
			distanceContainer.setBackgroundResource(R.drawable.list_item_nearby_round);
			
			TextView icon = new TextView(context);
			LayoutParams dPa3 = new LayoutParams(textSize*2/3, textSize*2/3);
			dPa3.addRule(ALIGN_PARENT_LEFT);
			dPa3.addRule(CENTER_VERTICAL);
			dPa3.setMargins((int)(4 * scale), 0, 0, 0);
			icon.setBackgroundResource(R.drawable.icon_map16);
			icon.setId(0x100023);
			distanceContainer.addView(icon, dPa3);
			
			distanceText = new TextView(context);
			LayoutParams distanceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Anchors the text to the map icon through the id 0x100023 set above, so the badge
			// widens to the right as the text gets longer.
			distanceParams.addRule(RelativeLayout.RIGHT_OF, 0x100023);
			distanceParams.addRule(CENTER_VERTICAL);
			distanceText.setText("300m");
			distanceText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			distanceText.setSingleLine();
			distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			TextPaint textPaint = distanceText.getPaint();
			textPaint.setFakeBoldText(true);
			distanceText.setTextColor(getResources().getColor(R.color.white));
			distanceText.setPadding(0, 0, (int) (5*scale), 0);
			distanceContainer.addView(distanceText, distanceParams);
			
			// The badge is 16dp tall and inset 6dp from the left and top of its slot; its width
			// follows the icon plus the text.
			LayoutParams params0 = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16*scale));
			params0.addRule(ALIGN_PARENT_LEFT);
			params0.setMargins((int)(6*scale), (int)(6*scale), 0, 0);
			distanceLayout.addView(distanceContainer, params0);
			
			
			// Same width as the name slot, but the layout is set GONE right after, so the row
			// gives it no space until a caller shows it.
			LayoutParams params2 = new LayoutParams(width*1/2 - (int)(6*scale), textviewHeight);
			params2.addRule(ALIGN_PARENT_LEFT);
			infoRow.addView(distanceLayout, params2);
			distanceLayout.setVisibility(View.GONE);
		}
		
		{
			likeLayout = new RelativeLayout(context);
			
			likeIcon = new TextView(context);
			LayoutParams params5 = new LayoutParams(textSize, textSize);
			params5.addRule(ALIGN_PARENT_LEFT);
			params5.addRule(CENTER_VERTICAL);
			params5.setMargins((int)(4 * scale), 0, 0, 0);
			likeIcon.setId(0x100002);
			likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
			likeLayout.addView(likeIcon, params5);
			
			likeCount = new TextView(context);
			// Right-aligned with width textWidth + 3dp, which puts the count's left edge exactly
			// where the 4dp-inset icon ends; at density 2 and width 300, likeLayout is 28 + 47 +
			// 14 = 89 px, the icon spans 8 to 36 and the count 36 to 89.
			LayoutParams params6 = new LayoutParams(textWidth + (int)(3*scale), (int)(textSize + 3 * scale));
			params6.addRule(ALIGN_PARENT_RIGHT);
			params6.setMargins(0, (int)(6*scale), 0, 0);
			likeCount.setId(0x100003);
			likeCount.setText("1024");
			likeCount.setPadding((int)(2 * scale), 0, 0, 0);
			likeCount.setSingleLine();
			likeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			likeCount.setTextColor(getResources().getColor(R.color.deep_gray));
			likeCount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			likeLayout.addView(likeCount, params6);
			
			LayoutParams params9 = new LayoutParams(textSize + textWidth + (int)(7*scale), textviewHeight);
			infoRow.addView(likeLayout, params9);
			
		}
		
		{
			commentLayout = new RelativeLayout(context);
			
			commentIcon = new TextView(context);
			LayoutParams params5 = new LayoutParams(textSize, textSize);
			params5.addRule(ALIGN_PARENT_LEFT);
			params5.addRule(CENTER_VERTICAL);
			commentIcon.setId(0x100004);
			commentIcon.setBackgroundResource(R.drawable.replyinfo_comments_icon_small);
			commentLayout.addView(commentIcon, params5);
			
			commentCount = new TextView(context);
			// Same arrangement as the like counter, but this icon has no left inset, so the slot
			// below is 3dp wider than the text instead of 7dp, and the count again starts where
			// the icon ends.
			LayoutParams params6 = new LayoutParams(textWidth + (int)(3*scale), (int)(textSize + 3 * scale));
			params6.addRule(ALIGN_PARENT_RIGHT);
			params6.setMargins(0, (int)(6*scale), 0, 0);
			commentCount.setId(0x100005);
			commentCount.setText("1024");
			commentCount.setPadding((int)(2 * scale), 0, 0, 0);
			commentCount.setSingleLine();
			commentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			commentCount.setTextColor(getResources().getColor(R.color.deep_gray));
			commentCount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			commentLayout.addView(commentCount, params6);
			
			LayoutParams params9 = new LayoutParams(textSize + textWidth + (int)(3*scale), textviewHeight);
			infoRow.addView(commentLayout, params9);
			
		}
		
		// Row height is textviewHeight (30dp); ALIGN_PARENT_BOTTOM keeps it at the card bottom
		// whatever the photo height.
		LayoutParams params9 = new LayoutParams(width, textviewHeight);
		params9.setMargins(0, 0, 0, bottomMargin);
		params9.addRule(ALIGN_PARENT_BOTTOM);
		addView(infoRow, params9);
		
		
		
		joinLayout = new RelativeLayout(context);
		joinLayout.setBackgroundResource(R.drawable.list_item_office_round_bk);
		
		joinText = new TextView(context);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(CENTER_IN_PARENT);
		joinText.setText("已有0人参与");
		joinText.setPadding((int)(3 * scale), 0, (int)(3 * scale), 0);
		joinText.setSingleLine();
		joinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		joinText.setTextColor(getResources().getColor(R.color.office_deep_gray));
		joinText.setGravity(Gravity.CENTER);
		joinLayout.addView(joinText, params2);
		
		// Width minus 20dp together with a 10dp left margin centres the badge with 10dp free on
		// each side; it sits 25dp above the card bottom.
		LayoutParams params = new LayoutParams(width-(int)(20*scale), textviewHeight);
		params.setMargins((int)(10*scale), 0, 0, (int)(25*scale));
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(joinLayout, params);
		// Hidden at start; bind exposes it and its text so they can be shown later.
		joinLayout.setVisibility(View.INVISIBLE);
		
		
		{
			// Added after the photo, the info row and the join badge, so the mask draws over all
			// three.
			ImageView maskView = new ImageView(context);
			LayoutParams params11 = new LayoutParams(width, height+bottomMargin);
			params11.setMargins(0, topMargin, 0, bottomMargin);
			maskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			maskView.setBackgroundResource(R.drawable.list_mask_new);
			addView(maskView, params11);
		}
		
		int iconViewSizeDp = 45;
		int iconSize = (int) (iconViewSizeDp * scale);
		// Puts the play icon's bottom edge 8dp below the middle of the area above the info row;
		// e.g. height 500 px at density 2: (500 - 60)/2 - 90 + 16 = 146, so the icon spans 146 to
		// 236 around the midpoint 220.
		int iconTopInList = (height-textviewHeight)/2-iconSize + (int)(8*scale);
		{
			playIcon = new TextView(context);
			LayoutParams params13 = new LayoutParams(iconSize, iconSize);
			params13.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params13.setMargins(0, iconTopInList, 0, 0);
			playIcon.setId(0x100006);
			playIcon.setBackgroundResource(R.drawable.video_list_icon);
			addView(playIcon, params13);
			
			captionText = new StrokeText(context);
			LayoutParams params14 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params14.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Places the caption under the play icon through its id 0x100006; the 14dp top margin
			// sets the gap between them.
			params14.addRule(RelativeLayout.BELOW, 0x100006);
			params14.setMargins(0, (int) (1.0f*14*scale),0, 0);
			captionText.setGravity(Gravity.LEFT);
			captionText.setSingleLine(false);
			addView(captionText, params14);
			// Both start hidden and are reachable through bind.
			playIcon.setVisibility(View.GONE);
			captionText.setVisibility(View.GONE);
		}
		
		{
			// Wrapper sized to the card minus the info-row height, so the centred description sits
			// in the middle of the picture area; added last, it draws above every other child.
			RelativeLayout descriptionContainer = new RelativeLayout(context);
			descriptionText = new StrokeText(context);
			LayoutParams params15 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params15.addRule(RelativeLayout.CENTER_IN_PARENT);
			descriptionText.setGravity(Gravity.LEFT);
			descriptionText.setSingleLine(false);
			descriptionContainer.addView(descriptionText, params15);
			LayoutParams params12 = new LayoutParams(width, height - textviewHeight);
			params12.setMargins(0, topMargin , 0, 0);
			params12.addRule(ALIGN_PARENT_TOP);
			addView(descriptionContainer, params12);
		}
	}
	
	/**
	 * Stores this card's views into the holder; isLeft selects one of two disjoint sets of holder
	 * fields, so both cards of a row can be bound into one holder without overwriting each other.
	 * A null holder is ignored.
	 */
	public void bind(ListItemViewHolder holder, boolean isLeft) {
		if(holder == null) {
			return;
		}
		if(isLeft) {
			holder.rootView = this;
			holder.avatarView = photoImage;
			holder.contentView = nameText;
			holder.nicknameView = likeCount;
			holder.tagView = commentCount;
			holder.imageContainer = likeLayout;
			holder.videoContainer = commentLayout;
			holder.upvoteText = descriptionText;
			holder.menuView = joinLayout;
			holder.hintView = joinText;
			holder.expandView = infoRow;
			holder.separator = distanceLayout;
			holder.pointsView = distanceText;
			holder.lastReplyView = playIcon;
			holder.countdownText= captionText;
		} else {
			holder.playButton = this;
			holder.coverView = photoImage;
			holder.titleView = nameText;
			holder.subtitleView = likeCount;
			holder.floorView = commentCount;
			holder.replyContainer = likeLayout;
			holder.divider = commentLayout;
			holder.ratingText = descriptionText;
			holder.bottomBar = joinLayout;
			holder.shareLabel = joinText;
			holder.shareButton = infoRow;
			holder.moreButton= distanceLayout;
			holder.authorView= distanceText;
			holder.playIcon= playIcon;
			holder.scoreText = captionText;
		}
	}
}
