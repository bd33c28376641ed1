/*
 * Builds a header item in code: a full-width image sized to a 720 by 1140 design ratio sits at the
 * top, and a strip of three cells sits at the bottom. Every size is worked out once from
 * DisplayMetrics in pixels when the view is built. The strip gives three fifths of the width to an
 * avatar with two texts, and splits the rest between a like row and a comment row, each an icon
 * followed by a text. RIGHT_OF rules find their anchors through fixed numeric ids. fillHolder then
 * hands the views to a ListItemViewHolder so callers can fill them without searching the tree.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class ListItemHeaderChildLayout extends RelativeLayout {
	private Context context;

	private ImageView headerIcon;
	private LinearLayout container;
	
	private RelativeLayout nameRow;
	private ImageView avatar;
	private TextView nameText;
	private TextView subtitleText;

	private RelativeLayout likeRow;
	private ImageView likeIcon;
	private TextView likeText;

	private RelativeLayout commentRow;
	private ImageView commentIcon;
	private TextView commentText;

	private final int designWidth = 720;
	private final int designHeight = 1140;


	public ListItemHeaderChildLayout(Context context, int viewType) {
		super(context);
		this.context = context;
		buildViews(context);
	}

	public ListItemHeaderChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		buildViews(context);
	}

	/**
	 * Pixel sizes come from dp values times density. With a width of 1080 and density 3,
	 * containerWidth is 648, rowHeight is 120 and each icon is 75 square.
	 */
	public void buildViews(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int fullWidth = metrics.widthPixels;
		float density = metrics.density;
		int containerWidth = fullWidth * 3 / 5;
		int rowHeight = (int)(40 * density);
		int iconWidth =(int) ( 25 * density);
		int iconHeight =(int) (25 * density);
		int cellTextWidth = containerWidth - iconWidth - (containerWidth - iconWidth) * 2 / 5;
		// Each side cell gets half of the width left after the name cell, minus the icon; 1080
		// gives (1080 - 648) / 2 - 75 = 141.
		int likeTextWidth = (fullWidth - containerWidth)/2 - iconWidth;
		int commentTextWidth = likeTextWidth;

		headerIcon = new ImageView(this.context);
		// Height keeps the design ratio. A width of 1080 gives 1080 / 720 * 1140 = 1710.
		LayoutParams headerParams =new LayoutParams(fullWidth, (int)(fullWidth / (float) designWidth * designHeight));
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// nameText's RIGHT_OF rule points at the avatar's id (1048585), and subtitleText's points
		// at nameText's id, so ids and rules must change together.
		headerIcon.setId(1048584);
		headerIcon.setImageBitmap(CommonUtils.getCachedBitmap(1));
		this.addView(headerIcon, headerParams);
		
		container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setBackgroundResource(R.drawable.replyinfo_top_bottom_bk);

		nameRow = new RelativeLayout(this.context);

		avatar = new ImageView(this.context);
		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(iconWidth,
				iconHeight);
		avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		avatar.setBackgroundResource(R.drawable.icon_login_user);
		avatar.setId(1048585);
		nameRow.addView(avatar, avatarParams);

		nameText = new TextView(this.context);
		RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int)(30 * density));
		nameTextParams.addRule(RelativeLayout.RIGHT_OF, 1048585);
		nameTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 12dp top margin works together with CENTER_VERTICAL to place the text inside the
		// 40dp row.
		nameTextParams.setMargins(0,(int)(12 * density), 0, 0);
		nameText.setPadding((int)(5 * density), 0, 0, 0);
		nameText.setSingleLine();
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		nameText.setTextColor(getResources().getColor(R.color.low_gray));
		nameText.setId(1048592);
		nameRow.addView(nameText, nameTextParams);

		subtitleText = new TextView(this.context);
		RelativeLayout.LayoutParams subtitleTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,(int)( 25 * density));
		subtitleTextParams.addRule(RelativeLayout.RIGHT_OF, 1048592);
		subtitleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		subtitleTextParams.setMargins(0, (int)(12 * density), 0, 0);
		subtitleText.setSingleLine();
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		subtitleText.setPadding((int)(5 * density), 0, 0, 0);
		subtitleText.setTextColor(getResources().getColor(R.color.low_gray));
		subtitleText.setId(1048593);
		nameRow.addView(subtitleText, subtitleTextParams);
		

		// The name cell takes containerWidth, 648 of 1080, at full row height.
		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
				containerWidth,
				rowHeight);
		container.addView(nameRow, layoutParams0);

		likeRow = new RelativeLayout(this.context);

		likeIcon = new ImageView(this.context);
		RelativeLayout.LayoutParams likeIconParams = new RelativeLayout.LayoutParams(iconWidth,
				iconHeight);
		likeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		likeIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		likeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		likeIcon.setId(1048594);
		likeIcon.setBackgroundResource(R.drawable.replyinfo_top_like_comment_small);
		likeRow.addView(likeIcon, likeIconParams);

		likeText = new TextView(this.context);
		RelativeLayout.LayoutParams likeTextParams = new RelativeLayout.LayoutParams(likeTextWidth,
				(int)( 25 * density));
		likeTextParams.addRule(RelativeLayout.RIGHT_OF, 1048594);
		likeTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		likeTextParams.setMargins(0, (int)(12 * density), 0, 0);
		likeText.setPadding((int)(5 * density), 0, 0, 0);
		likeText.setSingleLine();
		likeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		likeText.setTextColor(getResources().getColor(R.color.low_gray));
		likeText.setId(1048595);
		likeRow.addView(likeText, likeTextParams);

		// Like and comment cells each take half of the remaining width, 216 of 1080, so the three
		// cells add up to the full width.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				(fullWidth - containerWidth) / 2, rowHeight);
		container.addView(likeRow, layoutParams1);

		commentRow = new RelativeLayout(this.context);

		commentIcon = new ImageView(this.context);
		RelativeLayout.LayoutParams commentIconParams = new RelativeLayout.LayoutParams(
				iconWidth, iconHeight);
		commentIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		commentIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		commentIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		commentIcon.setId(1048596);
		commentIcon.setBackgroundResource(R.drawable.replyinfo_comments_icon_small);
		commentRow.addView(commentIcon, commentIconParams);

		commentText = new TextView(this.context);
		RelativeLayout.LayoutParams commentTextParams = new RelativeLayout.LayoutParams(
				commentTextWidth, (int)(25 * density));
		commentTextParams.addRule(RelativeLayout.RIGHT_OF, 1048596);
		commentTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		commentTextParams.setMargins(0, (int)(12 * density), 0, 0);
		commentText.setPadding((int)(5 * density), 0, 0, 0);
		commentText.setSingleLine();
		commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		commentText.setTextColor(getResources().getColor(R.color.low_gray));
		commentText.setId(1048597);
		commentRow.addView(commentText, commentTextParams);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				(fullWidth - containerWidth) / 2, rowHeight);
		container.addView(commentRow, layoutParams2);

		LayoutParams containerParams = new LayoutParams(fullWidth,
				rowHeight);
		// Pins the strip to the bottom edge, over the lower part of the header image.
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		this.addView(container, containerParams);
	}

	/**
	 * A null holder is ignored. The like and comment rows are handed over as whole containers so a
	 * caller can show or hide each one.
	 */
	public void fillHolder(ListItemViewHolder holder) {
		if (holder != null) {
			holder.avatarView = headerIcon;
			holder.extraView = nameText;
			holder.contentView = subtitleText;
			holder.nicknameView = likeText;
			holder.imageContainer = likeRow;
			holder.videoContainer = commentRow;
			holder.tagView = commentText;
		}
	}

}
