/*
 * Builds one half-screen card: a photo on top, a bottom strip with a name text and two
 * icon-plus-count boxes, and three layers over the photo (a press image, a mask image and a
 * centered multi-line StrokeText). Every size comes from the screen width and density: the image
 * column is half the screen minus the outer and column gaps, and its height is 1.5 times that
 * width. buildViews runs from either constructor and creates each view once. bind then hands the
 * views to a ListItemViewHolder under its main* fields. The order of addView calls sets the
 * drawing order, so later layers sit on top.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.weimicreate.StrokeText;

public class ListItemReplyInfoLouzhuLeft  extends RelativeLayout{

	private Context context = null;
	
    LinearLayout infoRow = null;
    LinearLayout nameRow = null;
    
    
    ImageView photoView = null;
    ImageView pressImage = null;   
    
    TextView likeCountText = null;
    TextView likeIcon = null;
    RelativeLayout likeBox = null;
    
    TextView commentCountText = null;
    TextView commentIcon = null;
    RelativeLayout commentBox = null;
    
    TextView nameText = null;
    TextView arrowIcon = null;

    RelativeLayout spareBox = null; 
    StrokeText contentText = null;
    
    int mode = 4;
    public ListItemReplyInfoLouzhuLeft(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        buildViews(context);

    }

    public ListItemReplyInfoLouzhuLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildViews(context);
    }
    
    /**
     * Reads only the display metrics and resources. Each child is placed by margins from this
     * layout's top left, except infoRow, which is pinned to the bottom.
     */
    public void buildViews(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        
        int panelWidth = metrics.widthPixels;
        
        int interval = (int) (DalmeliaConstants.CELL_INTERVAL * metrics.density);
        int columnInterval = (int) (DalmeliaConstants.COLUMN_INTERVAL * metrics.density);
        int postInterval = (int) (DalmeliaConstants.POST_INTERVAL * metrics.density);    
        // This is always 0, so the bottom margins and the mask's extra height that use it add
        // nothing.
        int startColumnWidth = (int) (0 * metrics.density);
        // width of the image column inside half of the screen
        int contentPanelWidth = panelWidth / 2 - interval - columnInterval;
        // The photo height is truncated to an int. Together with the postInterval top margin, it
        // equals the height ListItemReplyInfoLouzhu gives each panel, so the photo ends at the
        // panel's bottom.
        int postCellImageHeight = (int) (1.5 * contentPanelWidth);
        int replyinfoHeight = (int) (30 * metrics.density);
        int commentImageHeight = (int) (14 * metrics.density);
        int arrowImageHeight = (int) (14 * metrics.density);
        
        
        // Width for each count text, equal to a quarter of the column minus one icon, using
        // integer division. With a 500 px column at density 3 this is 125 - 42 = 83.
        int degreew = contentPanelWidth*1/4-commentImageHeight;
        
        // //////////////////////////////////////////////////////////////////
        // 图片浏览区
        
        photoView = new ImageView(context);
        RelativeLayout.LayoutParams photoParam = new RelativeLayout.LayoutParams(contentPanelWidth,
                postCellImageHeight);
        // Top margin postInterval and side margins interval and columnInterval; the same set is
        // repeated for the press, mask and content layers so all of them line up with the photo.
        photoParam.setMargins( interval, postInterval, columnInterval, startColumnWidth);
        
        photoView.setScaleType(ScaleType.FIT_XY);
        photoView.setPadding(
                (int)(DalmeliaConstants.PHOTO_PADDING * metrics.density),
                (int)(DalmeliaConstants.PHOTO_PADDING * metrics.density),
                (int)(DalmeliaConstants.PHOTO_PADDING * metrics.density),
                (int)(DalmeliaConstants.PHOTO_PADDING * metrics.density));
        this.addView(photoView, photoParam);
        
        // //////////////////////////////////////////////////////////////////
        // 信息浏览区
        infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setBackgroundColor(getResources().getColor(R.color.white)); 

        nameRow = new LinearLayout(context);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        {
            arrowIcon = new TextView(context);
            RelativeLayout.LayoutParams arrowParam = new RelativeLayout.LayoutParams(
                    arrowImageHeight, arrowImageHeight);
            arrowIcon.setBackgroundResource(R.drawable.detail_louzhu);
            nameRow.addView(arrowIcon, arrowParam);
            // Hidden from the start. bind passes it out as mainOwnerMark, so showing it is left to
            // whoever holds the holder.
            arrowIcon.setVisibility(GONE);
        }
        {
            nameText = new TextView(context);
            // The name area is half the column minus 6 dp, and each count box is a quarter of the
            // column plus 3 dp, so the three widths add up to the column. With a 500 px column at
            // density 3: 250 - 18 = 232 for the name, plus two boxes of 83 + 42 + 9 = 134, gives
            // 500.
            RelativeLayout.LayoutParams nameParam = new RelativeLayout.LayoutParams(
                    contentPanelWidth*1/2 - (int) (6 * metrics.density), replyinfoHeight);

            
            nameParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nameParam.addRule(RelativeLayout.CENTER_VERTICAL);
            nameText.setText("");
            nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            nameText.setId(1048577);
            nameText.setSingleLine();
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameText.setTextColor(getResources().getColor(R.color.deep_gray));
            nameText.setPadding((int)(3*metrics.density),0,0,0);
            nameRow.addView(nameText, nameParam);
        }

        RelativeLayout.LayoutParams nameRowParam = new RelativeLayout.LayoutParams(
                contentPanelWidth*1/2 - (int) (6 * metrics.density), replyinfoHeight);
        // 5 dp of left padding inside the name row, on top of nameText's own 3 dp padding.
        nameRow.setPadding((int) (5 * metrics.density), 0, 0, 0);
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        infoRow.addView(nameRow, nameRowParam);

        likeBox = new RelativeLayout(context); 
        {
            likeIcon = new TextView(context);
            RelativeLayout.LayoutParams likeIconParam = new RelativeLayout.LayoutParams(
                    commentImageHeight, commentImageHeight);
            likeIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            likeIconParam.addRule(RelativeLayout.CENTER_VERTICAL);
            likeIcon.setId(1048578);
            likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
            likeBox.addView(likeIcon, likeIconParam);

        }
        {

            likeCountText = new TextView(context);
            // Right-aligned and degreew + 3 dp wide inside a box of icon + degreew + 3 dp, so the
            // text's left edge meets the icon's right edge exactly.
            RelativeLayout.LayoutParams likeCountParam = new RelativeLayout.LayoutParams(
                    degreew  + (int) (3 * metrics.density),
                    (int) (commentImageHeight + 3 * metrics.density));
            likeCountParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The 6 dp top margin and the 17 dp height place the count roughly across the middle
            // of the 30 dp strip, without a centering rule.
            likeCountParam.setMargins(0, (int) (6 * metrics.density), 0, 0);
            likeCountText
                    .setId(1048579);
            // Fixed initial count, which stays visible until the holder's owner sets
            // mainPraiseText.
            likeCountText.setText("1024");
            likeCountText.setPadding((int) (2 * metrics.density), 0, 0, 0);
            likeCountText.setSingleLine();
            likeCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            likeCountText.setTextColor(getResources().getColor(R.color.deep_gray));
            likeCountText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            likeBox.addView(likeCountText, likeCountParam);
        }
        RelativeLayout.LayoutParams likeBoxParam = new RelativeLayout.LayoutParams(
                degreew + commentImageHeight
                         + (int) (3 * metrics.density), replyinfoHeight);
        infoRow.addView(likeBox, likeBoxParam);

        commentBox = new RelativeLayout(context);
        {
            commentIcon = new TextView(context);
            RelativeLayout.LayoutParams commentIconParam = new RelativeLayout.LayoutParams(
                    commentImageHeight, commentImageHeight);
            commentIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            commentIconParam.addRule(RelativeLayout.CENTER_VERTICAL);
            commentIcon.setId(1048580);
            commentIcon.setBackgroundResource(R.drawable.replyinfo_comments_icon_small);
            commentBox.addView(commentIcon, commentIconParam);

        }
        {

            commentCountText = new TextView(context);
            // Same sizing as the like count, so the two boxes match in width and text position.
            RelativeLayout.LayoutParams commentCountParam = new RelativeLayout.LayoutParams(
                    degreew  + (int) (3 * metrics.density),
                    (int) (commentImageHeight + 3 * metrics.density));
            commentCountParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            commentCountParam.setMargins(0, (int) (6 * metrics.density), 0, 0);
            commentCountText.setId(1048581);
            commentCountText.setText("1024");
            commentCountText.setPadding((int) (2 * metrics.density), 0, 0, 0);
            commentCountText.setSingleLine();
            commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            commentCountText.setTextColor(getResources().getColor(R.color.deep_gray));
            commentCountText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            commentBox.addView(commentCountText, commentCountParam);
        }
        RelativeLayout.LayoutParams commentBoxParam = new RelativeLayout.LayoutParams(
                degreew + commentImageHeight
                        + (int) (3 * metrics.density), replyinfoHeight);
        infoRow.addView(commentBox, commentBoxParam);

        RelativeLayout.LayoutParams infoRowParam = new RelativeLayout.LayoutParams(contentPanelWidth,
                replyinfoHeight);
        infoRowParam.setMargins(interval, 0, columnInterval, startColumnWidth);
        // Aligned to the bottom and one strip tall, so it overlaps the lowest 30 dp of the photo,
        // which runs down to the panel's bottom.
        infoRowParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(infoRow, infoRowParam);

        pressImage = new ImageView(context);
        RelativeLayout.LayoutParams pressParam = new RelativeLayout.LayoutParams(contentPanelWidth,
                postCellImageHeight - replyinfoHeight);
        pressParam.setMargins(interval, postInterval, columnInterval, startColumnWidth);
        pressImage.setScaleType(ScaleType.CENTER_CROP);

        pressImage.setBackgroundResource(R.drawable.layout_press_noimage_selector);
        this.addView(pressImage, pressParam);
        
        
        ImageView maskImage = new ImageView(context);
        // Same size and margins as the photo. Because it is added after infoRow, it also lies over
        // the info strip.
        RelativeLayout.LayoutParams maskParam = new RelativeLayout.LayoutParams(contentPanelWidth,
                postCellImageHeight + startColumnWidth);
        maskParam.setMargins(interval, postInterval, columnInterval, startColumnWidth);
        maskImage.setScaleType(ScaleType.CENTER_CROP);
        maskImage.setBackgroundResource(R.drawable.list_mask_new);
        this.addView(maskImage, maskParam);
        
        
        // content item
        RelativeLayout contentBox = new RelativeLayout(context);
       
        // The top-most layer. It is centered in a box the same size as the press image, so it
        // stays clear of the info strip.
        contentText = new StrokeText(context);
        
        RelativeLayout.LayoutParams contentTextParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentText.setGravity(Gravity.LEFT);
        // Allows wrapping onto several lines. Text longer than the box's height is clipped by the
        // box.
        contentText.setSingleLine(false);
        
        contentBox.addView(contentText, contentTextParam);
        
        RelativeLayout.LayoutParams contentRowParam = new RelativeLayout.LayoutParams(contentPanelWidth,
                postCellImageHeight - replyinfoHeight);
        contentRowParam.setMargins(interval, postInterval, columnInterval, 0);
        contentRowParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(contentBox, contentRowParam);
        
	}
    
    /**
     * A null holder is ignored. This card is the main side of the row: its views go into the
     * holder's main* fields that HomePageListAdapter binds.
     */
    public void bind(ListItemViewHolder holder) {
    	if(holder != null) {
    		holder.mainView = this;
    		holder.mainPraiseText = likeCountText;
    		holder.mainImage = photoView;
    		holder.mainReplyText = commentCountText;
    		holder.mainTimeText = nameText;
    		holder.mainTextView = contentText;
    		holder.mainOwnerMark = arrowIcon;
    		holder.mainPraiseButton = likeBox;
    		holder.mainPraiseIcon = likeIcon;
    		holder.mainReplyButton = commentBox;
    	}
    }
    
}
