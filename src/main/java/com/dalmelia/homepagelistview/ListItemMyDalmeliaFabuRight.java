/*
 * Builds a grid cell laid out like ListItemMyDalmeliaFabuLeft but spaced with the right-column
 * margin constants. It has a 2:3 cover, a white bottom bar of delete, like and comment controls, a
 * placeholder, a mask, a hidden video badge and title, and a centred text layer. Construction runs
 * initViews once, which sizes everything from display width and density and stacks the children in
 * the order added. bindHolder fills a different set of ListItemViewHolder fields than the left
 * cell does, so code reading the holder must know which cell filled it.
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

public class ListItemMyDalmeliaFabuRight extends RelativeLayout
{

	private Context context;

	ImageView coverImage;
	StrokeText contentText;
	
	LinearLayout actionBar; // 空间动作条
	TextView likeIcon; // 赞、评论、删除图标
	TextView likeCount; // 赞、评论、删除数量
	TextView commentIcon; // 赞、评论、删除图标
	TextView commentCount; // 赞、评论、删除数量
	TextView deleteIcon; // 赞、评论、删除图标
	
	ImageView placeholderImage; // 默认显示图
	
	RelativeLayout commentContainer; // 赞、评论、删除容器
	RelativeLayout likeContainer; // 赞、评论、删除容器
	RelativeLayout deleteContainer; // 赞、评论、删除容器

	TextView videoIcon;
	StrokeText videoTitle;
	
	/**
	 * Starts at 4 and is replaced only by the (Context, int) constructor; this class never reads
	 * it.
	 */
	int viewType = 4;
	
	
	/**
	 * All children exist once this returns, so the view fields can be handed to a holder right
	 * away.
	 */
	public ListItemMyDalmeliaFabuRight(Context context, int viewType)
	{
		super(context);
		
		this.context = context;
		this.viewType = viewType;
		
		initViews(context);
	}

	/**
	 * Any XML attributes reach only the superclass; the sizes still come from the display metrics.
	 */
	public ListItemMyDalmeliaFabuRight(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context  = context;
		
		initViews(context);
	}
	
	/**
	 * Works from the screen width alone, so a cell is half the display whatever its parent
	 * measures. A second call adds a duplicate child tree and rebinds the fields to it.
	 */
	public void initViews(Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		float density = displayMetrics.density;
		int leftMargin = (int)(density * DalmeliaConstants.rightColumnMarginLeft);
		int rightMargin = (int)(density * DalmeliaConstants.rightColumnMarginRight);
		int topMargin = (int)(density * DalmeliaConstants.itemMarginTop);
		int bottomMargin = (int)(density * 0);
		// Half the screen less the right-column margins. With 1080 px and margins summing to 30 px
		// this is 510, giving a 765 px tall cover.
		int itemWidth = screenWidth / 2 - leftMargin - rightMargin;
		int itemHeight = (int)(1.5D * itemWidth);
		int actionBarHeight = (int)(30 * density);
		int iconSize = (int)(14 * density);
		// Integer division first: 510 / 4 = 127, minus a 42 px icon at density 3 leaves 85 px for
		// the count. This goes negative if a quarter of the cell is narrower than the icon.
		int countWidth = 1 * (itemWidth / 4) - iconSize;

		this.coverImage = new ImageView(context);
		RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		coverParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		// The bitmap is stretched to fill the padded box exactly, so its own proportions are lost.
		this.coverImage.setScaleType(ScaleType.FIT_XY);
		this.coverImage.setPadding((int)(DalmeliaConstants.coverPadding * density), (int)(DalmeliaConstants.coverPadding * density), (int)(DalmeliaConstants.coverPadding * density), (int)(DalmeliaConstants.coverPadding * density));
		addView(this.coverImage, coverParams);

		this.actionBar = new LinearLayout(context);
		this.actionBar.setOrientation(LinearLayout.HORIZONTAL);
		this.actionBar.setBackgroundColor(getResources().getColor(R.color.white));
		
		this.deleteContainer = new RelativeLayout(context);
		int size = (int)(iconSize);
		deleteIcon = new TextView(context);
		deleteIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.myweimi_small_delete_selector));
		RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(size, size);
		layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL);
		// The icon sits 7 dp into its container, which is itself offset 7 dp from the bar's left
		// edge.
		layoutParams7.setMargins((int) (7 * density), 0, 0, 0);		
		this.deleteContainer.addView(deleteIcon, layoutParams7);
		// Inside the LinearLayout, only the size and margins of these params apply. The width is
		// what the cell leaves after this margin and the like and comment containers.
		RelativeLayout.LayoutParams layoutParams70 = new RelativeLayout.LayoutParams(itemWidth - (int) (7 * density) - 2 * (iconSize + countWidth) - (int) (7 * density) - (int) (3 * density), actionBarHeight);
		layoutParams70.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The itemMarginTop here moves only the delete container down inside the bar.
		layoutParams70.setMargins((int) (7 * density), topMargin, 0, 0);
		// Margin plus the three container widths equals itemWidth: 21 + 205 + 148 + 136 = 510 in
		// the running example. So the delete container's width absorbs whatever the like and
		// comment containers leave.
		this.actionBar.addView(this.deleteContainer, layoutParams70);
		
		likeContainer = new RelativeLayout(context);
		likeIcon = new TextView(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(iconSize, iconSize);	
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);		
		// With this 4 dp inset, the icon's right edge lands at 4 dp + iconSize, where the
		// right-aligned count box of width 3 dp + countWidth begins.
		layoutParams1.setMargins((int) (4 * density), 0, 0, 0);	
		likeIcon.setId(idLikeIcon);
		likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
		likeContainer.addView(likeIcon, layoutParams1);
		likeCount = new TextView(context);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (3 * density) + countWidth, (int) (iconSize + 3 * density));
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The count is 17 dp tall and 6 dp from the container top, so its centre sits at 14.5 dp,
		// beside the vertically centred icon's 15 dp.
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
		// Without an inset the comment container is only 3 dp wider than icon plus count, which is
		// exactly the count's extra width.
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
		// Anchored to the bottom of this cell, so the bar's position depends on the cell's final
		// height.
		layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(actionBar, layoutParams11);
		
		placeholderImage = new ImageView(context);
		// Sized to the image area above the bar. Added after the cover, it hides that part of the
		// cover while visible.
		RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(itemWidth, itemHeight-actionBarHeight);
		layoutParams12.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		placeholderImage.setScaleType(ScaleType.CENTER_CROP);
		placeholderImage.setBackgroundResource(R.drawable.layout_press_noimage_selector);
		addView(placeholderImage, layoutParams12);
		
		ImageView maskImage0 = new ImageView(context);
		// Covers the cover's whole box and draws over everything added before it.
		RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(itemWidth, itemHeight+bottomMargin);
		layoutParams13.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		maskImage0.setScaleType(ScaleType.CENTER_CROP);
		maskImage0.setBackgroundResource(R.drawable.list_mask_new);
		addView(maskImage0, layoutParams13);

		int maskHeight = itemHeight-actionBarHeight;
		int iconWidth = (int) (45 * density);
		// This cell uses 6 dp where the left cell uses 8 dp. Example: 675 / 2 - 135 + 18 = 220 px
		// from the cell's top.
		int iconTopMargin = maskHeight/2 - iconWidth + (int)(6 * density);
		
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
		// This BELOW rule is why the badge needs its id; the title starts 14 dp under it.
		layoutParams15.addRule(RelativeLayout.BELOW, idVideoIcon);
		layoutParams15.setMargins(0, (int) (14 * density), 0, 0);
		videoTitle.setGravity(Gravity.LEFT);
		videoTitle.setSingleLine(false);
		addView(videoTitle, layoutParams15);
		
		// GONE removes both from layout as well as from drawing.
		videoIcon.setVisibility(View.GONE);
		videoTitle.setVisibility(View.GONE);
		
		// Last child added, so the centred text is drawn over the cover, placeholder and mask.
		RelativeLayout infoLayout = new RelativeLayout(context);
		contentText = new StrokeText(context);
		RelativeLayout.LayoutParams layoutParams23 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams23.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentText.setGravity(Gravity.LEFT);
		contentText.setSingleLine(false);
		infoLayout.addView(contentText, layoutParams23);
		RelativeLayout.LayoutParams layoutParams24 = new RelativeLayout.LayoutParams(itemWidth, itemHeight-actionBarHeight);
		layoutParams24.setMargins(leftMargin, topMargin, rightMargin, 0);
		layoutParams24.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(infoLayout, layoutParams24);
	}


	/**
	 * Ignores a null holder. Otherwise it stores the cell in playButton and each child in a field
	 * whose name does not tell what it gets: titleView gets the delete icon, timeView the like
	 * icon and divider the comment container.
	 */
	public void bindHolder(ListItemViewHolder holder)
	{
		if (holder != null)
		{			
			holder.playButton = this;
			
			holder.coverView = coverImage;
			holder.titleView = deleteIcon;
			holder.actionsContainer = deleteContainer;
			holder.subtitleView = likeCount;
			holder.floorView = commentCount;
			holder.replyContainer = likeContainer;
			holder.timeView = likeIcon;
			holder.divider = commentContainer;
			holder.ratingText = contentText;
			holder.videoIcon = videoIcon;
			holder.scoreText = videoTitle;
		}
	}

	// view ids used by the relative layout rules
	private static int idLikeIcon = (1<<20) + 2;
	/**
	 * Each id is one more than the last, starting at idLikeIcon. Static initialisation runs before
	 * any instance is built, so these are ready when initViews calls setId.
	 */
	private static int idLikeCount = idLikeIcon+1;
	private static int idCommentIcon = idLikeIcon+2;
	private static int idCommentCount = idLikeIcon+3;
	private static int idVideoIcon = idLikeIcon+4;
}
