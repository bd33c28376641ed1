/*
 * Builds one two-column grid cell in code, spaced with the left-column margin constants: a 2:3
 * cover with a full-size placeholder over it, and a white bottom bar showing a name, a like count
 * and a comment count. initViews, run once by either constructor, computes all sizes from the
 * display width and density and adds the children in order. A RelativeLayout draws later children
 * on top, so the bar, mask, hidden video badge and title, and centred text draw over the cover.
 * bindHolder then passes the views to a ListItemViewHolder, including the action bar itself.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.weimicreate.StrokeText;

public class ListItemNearbyLeft extends RelativeLayout
{
	private Context context; // 上下文
	
	ImageView coverImage;
	StrokeText contentText;
	
	LinearLayout actionBar; // 空间动作条
	TextView nameText; // 空间发布名称
	TextView likeIcon; // 赞、评论、删除图标
	TextView likeCount; // 赞、评论、删除数量
	TextView commentIcon; // 赞、评论、删除图标
	TextView commentCount; // 赞、评论、删除数量
	
	ImageView placeholderImage; // 默认显示图

	RelativeLayout commentContainer; // 赞、评论、删除容器
	RelativeLayout likeContainer; // 赞、评论、删除容器

	TextView videoIcon;
	StrokeText videoTitle;
	
	/**
	 * Left at 4 unless the (Context, int) constructor supplies another value. No code in this
	 * class reads it.
	 */
	int viewType = 4;
	
	/**
	 * Builds the full child tree immediately, so the view fields are set before bindHolder can be
	 * called.
	 */
	public ListItemNearbyLeft(Context context, int viewType)
	{
		super(context);
		
		this.context = context;
		
		this.viewType = viewType;
		
		initViews(context);
	}

	/**
	 * The XML attributes are used only by the superclass; the child sizes still come from the
	 * display.
	 */
	public ListItemNearbyLeft(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context  = context;
		
		initViews(context);
	}
	
	/**
	 * Depends only on display metrics, not on the parent's measured width. Running it twice would
	 * add a second child tree and repoint the fields.
	 */
	public void initViews(Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		float density = displayMetrics.density;
		int leftMargin = (int)(density * DalmeliaConstants.leftColumnMarginLeft);
		int rightMargin = (int)(density * DalmeliaConstants.leftColumnMarginRight);
		int topMargin = (int)(density * DalmeliaConstants.itemMarginTop);
		int bottomMargin = (int)(density * 0);
		// With a 1080 px display and margins summing to 30 px, itemWidth = 510 and itemHeight =
		// 765.
		int itemWidth = screenWidth / 2 - leftMargin - rightMargin;
		int itemHeight = (int)(1.5D * itemWidth);
		int actionBarHeight = (int)(30 * density);
		int iconSize = (int)(14 * density);
		// A quarter of the cell minus the icon: 127 - 42 = 85 px in that example. It is only
		// positive while itemWidth / 4 is larger than iconSize.
		int countWidth = 1 * (itemWidth / 4) - iconSize;

		this.coverImage = new ImageView(context);
		RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		coverParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		this.coverImage.setScaleType(ScaleType.FIT_XY);
		this.coverImage.setPadding((int)(DalmeliaConstants.coverPadding * density), (int)(DalmeliaConstants.coverPadding * density), (int)(DalmeliaConstants.coverPadding * density), (int)(DalmeliaConstants.coverPadding * density));
		addView(this.coverImage, coverParams);

		this.placeholderImage = new ImageView(context);
		// Unlike the other cells, this placeholder spans the full cover height and is added right
		// after the cover. While visible it hides the whole cover, and the bar, mask and text
		// added later still draw over it.
		RelativeLayout.LayoutParams placeholderParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		placeholderParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		this.placeholderImage.setScaleType(ScaleType.CENTER_CROP);
		this.placeholderImage.setBackgroundResource(R.drawable.layout_press_noimage_selector);
		addView(this.placeholderImage, placeholderParams);

		this.actionBar = new LinearLayout(context);
		this.actionBar.setOrientation(LinearLayout.HORIZONTAL);
		this.actionBar.setBackgroundColor(getResources().getColor(R.color.white));
		
		this.nameText = new TextView(context);
		// Half the cell less 6 dp: 255 - 18 = 237 px in the example. Inside the LinearLayout the
		// RelativeLayout rules on these params do nothing; only size and margins count.
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams((1 * itemWidth / 2) - (int) (3 * density * 2), actionBarHeight);
		nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.nameText.setText("xhis");
		this.nameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// This id is one below idLikeIcon, so it differs from the five static ids; no layout rule
		// here refers to it.
		this.nameText.setId(1048577);
		this.nameText.setSingleLine();
		this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		this.nameText.setTextColor(getResources().getColor(R.color.deep_gray));
		// The 7 dp left padding keeps the name off the bar's edge.
		this.nameText.setPadding((int) (7 * density), 0, 0, 0);
		this.actionBar.addView(this.nameText, nameParams);
		
		likeContainer = new RelativeLayout(context);
		likeIcon = new TextView(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(iconSize, iconSize);	
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);		
		// A 4 dp inset plus the icon and the count's 3 dp + countWidth equals this container's
		// width, so the count starts right where the icon ends.
		layoutParams1.setMargins((int) (4 * density), 0, 0, 0);	
		likeIcon.setId(idLikeIcon);
		likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
		likeContainer.addView(likeIcon, layoutParams1);
		likeCount = new TextView(context);
		// The count box is 17 dp tall with a 6 dp top margin, centring it at 14.5 dp, close to the
		// icon's 15 dp centre in the 30 dp container.
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (3 * density) + countWidth, (int) (iconSize + 3 * density));
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams2.setMargins(0, (int) (6 * density), 0, 0);
		likeCount.setId(idLikeCount);
		likeCount.setText("1024");
		likeCount.setPadding((int) (2 * density), 0, 0, 0);
		likeCount.setSingleLine();
		likeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		likeCount.setTextColor(getResources().getColor(R.color.deep_gray));
		likeCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		likeContainer.addView(likeCount, layoutParams2);
		RelativeLayout.LayoutParams layoutParams20 = new RelativeLayout.LayoutParams(iconSize + countWidth + (int) (7 * density), actionBarHeight);
		actionBar.addView(likeContainer, layoutParams20);
		
		commentContainer = new RelativeLayout(context);
		commentIcon = new TextView(context);
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(iconSize, iconSize);		
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// No inset, so this container is 4 dp narrower than the like container.
		layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
		commentIcon.setId(idCommentIcon);
		commentIcon.setBackgroundResource(R.drawable.replyinfo_comments_icon_small);
		commentContainer.addView(commentIcon, layoutParams5);
		commentCount = new TextView(context);
		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams((int) (3 * density) + countWidth, (int) (iconSize + 3 * density));
		layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams6.setMargins(0, (int) (6 * density), 0, 0);
		commentCount.setId(idCommentCount);
		commentCount.setText("1024");
		commentCount.setPadding((int) (2 * density), 0, 0, 0);
		commentCount.setSingleLine();
		commentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		commentCount.setTextColor(getResources().getColor(R.color.deep_gray));
		commentCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		commentContainer.addView(commentCount, layoutParams6);
		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(iconSize + countWidth + (int) (3 * density), actionBarHeight);
		actionBar.addView(commentContainer, layoutParams10);
		
		
		RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(itemWidth, actionBarHeight);
		layoutParams11.setMargins(leftMargin, 0, rightMargin, bottomMargin);
		// Aligned to the cell's bottom edge, so its position follows the cell's final height.
		layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(actionBar, layoutParams11);
		
		ImageView maskImage0 = new ImageView(context);
		// Matches the cover's box and draws over the cover, placeholder and bar.
		RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(itemWidth, itemHeight+bottomMargin);
		layoutParams13.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		maskImage0.setScaleType(ScaleType.CENTER_CROP);
		maskImage0.setBackgroundResource(R.drawable.list_mask_new);
		addView(maskImage0, layoutParams13);

		int maskHeight = itemHeight-actionBarHeight;
		int iconWidth = (int) (45 * density);
		// Example: (765 - 90) / 2 - 135 + 24 = 337 - 135 + 24 = 226 px. This is measured from the
		// cell's top, not from the image's top margin.
		int iconTopMargin = maskHeight/2 - iconWidth + (int)(8 * density);
		
		videoIcon = new TextView(context);
		RelativeLayout.LayoutParams layoutParams14 = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
		layoutParams14.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams14.setMargins(0, iconTopMargin, 0, 0);
		videoIcon.setId(idVideoIcon);
		videoIcon.setBackgroundResource(R.drawable.video_list_icon);
		addView(videoIcon, layoutParams14);
		
		videoTitle = new StrokeText(context);
		RelativeLayout.LayoutParams layoutParams15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams15.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Uses the badge's id to sit 14 dp below it, the only id-based rule in this class.
		layoutParams15.addRule(RelativeLayout.BELOW, idVideoIcon);
		layoutParams15.setMargins(0, (int) (14 * density), 0, 0);
		videoTitle.setGravity(Gravity.LEFT);
		videoTitle.setSingleLine(false);
		addView(videoTitle, layoutParams15);
		
		// Hidden and excluded from layout from the start.
		videoIcon.setVisibility(View.GONE);
		videoTitle.setVisibility(View.GONE);
		
		RelativeLayout infoLayout = new RelativeLayout(context);
		contentText = new StrokeText(context);
		RelativeLayout.LayoutParams layoutParams23 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams23.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentText.setGravity(Gravity.LEFT);
		contentText.setSingleLine(false);
		infoLayout.addView(contentText, layoutParams23);
		// Sized to the image area above the bar. Being the last child, it is drawn on top of all
		// the others.
		RelativeLayout.LayoutParams layoutParams24 = new RelativeLayout.LayoutParams(itemWidth, itemHeight-actionBarHeight);
		layoutParams24.setMargins(leftMargin, topMargin, rightMargin, 0);
		layoutParams24.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(infoLayout, layoutParams24);
	}


	/**
	 * Does nothing for a null holder. The field names do not tell which view each receives:
	 * contentView gets the name text, nicknameView the like count and expandView the whole action
	 * bar.
	 */
	public void bindHolder(ListItemViewHolder holder)
	{
		if (holder != null)
		{			
			holder.rootView = this;
			holder.avatarView = coverImage;
			holder.contentView = nameText;
			holder.nicknameView = likeCount;
			holder.tagView = commentCount;
			holder.imageContainer = likeContainer;
			holder.countView = likeIcon;
			holder.videoContainer = commentContainer;
			holder.upvoteText = contentText;
			holder.expandView = actionBar;
			holder.lastReplyView = videoIcon;
			holder.countdownText = videoTitle;
		}
	}

	// view ids used by the relative layout rules
	private static int idLikeIcon = (1<<20) + 2;
	/**
	 * Each id follows idLikeIcon in sequence. Static fields are initialised at class load, before
	 * any constructor, but each must stay below idLikeIcon, since a static initialiser cannot read
	 * a later field.
	 */
	private static int idLikeCount = idLikeIcon+1;
	private static int idCommentIcon = idLikeIcon+2;
	private static int idCommentCount = idLikeIcon+3;
	private static int idVideoIcon = idLikeIcon+4;
}
