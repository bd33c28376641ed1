/*
 * Builds, entirely in code, one grid card half the screen wide. The card holds a cover image
 * stretched into a box one and a half times as tall as it is wide, and a white bottom strip with a
 * hidden badge, a name text, and like and comment counters. A press-state overlay, a mask drawable
 * and a multi-line StrokeText are layered over the image. Every pixel size is derived from the
 * screen width and display density when either constructor runs buildLayout, so a card keeps the
 * sizes of the display it was built on. bindHolder then hands the created views to a
 * ListItemViewHolder under its sub* fields, so a binder can fill them without looking views up by
 * id.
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

public class ListItemReplyInfoLouzhuRight extends RelativeLayout{
    ImageView image;
    TextView nameText, likeIcon, commentIcon, likeCount, commentCount;
    
    TextView louzhuBadge;
    StrokeText contentText;
    
    RelativeLayout likeLayout, commentLayout, extraLayout;
    LinearLayout nameLayout;
    
    ImageView pressOverlay;
    
    LinearLayout bottomBar;
    
    /**
     * Set by the int constructor; the AttributeSet constructor leaves it at 4.
     */
    int displayMode = 4;
    
    private Context context;
    
    /**
     * Builds the whole view tree before returning, so every view field is non-null once
     * construction ends.
     */
    public ListItemReplyInfoLouzhuRight(Context context, int displayMode) {
        super(context);
        this.context = context;
        this.displayMode = displayMode;

        buildLayout(context);
    }
    
    /**
     * Inflation path: builds the same tree as the other constructor, with displayMode kept at its
     * default.
     */
    public ListItemReplyInfoLouzhuRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        buildLayout(context);
    }
    
    public void buildLayout(Context context) {

        // All sizes below are pixels: each dp value is multiplied by density and truncated by the
        // int cast.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density  = dm.density;
        
        int leftMargin    = (int)(DalmeliaConstants.listItemLeftMargin * density);
        int rightMargin   = (int)(DalmeliaConstants.listItemRightMargin * density);
        int topMargin     = (int)(DalmeliaConstants.listItemTopMargin * density);
        int bottomMargin  = (int)(0 * density);
        
        // Half the screen less both side margins. For example, a 1080 px wide screen at density 3,
        // with margins of 15 px each, gives width = 540 - 30 = 510 and height = 765.
        int width = screenWidth / 2 - leftMargin - rightMargin;
        int height = (int)(width * 1.5);
        
        // Height of the bottom strip, 30 dp (90 px at density 3); the press overlay and the text
        // area stop this far short of the image height.
        int item_height = (int) (30 * density);
        
        int iconWidth = (int) (14 * density);
        int iconHeight = (int) (14 * density);
        
        // Room left for a count beside its icon within a quarter of the card: in the example 510 /
        // 4 = 127, minus a 42 px icon, gives 85.
        int textWidth = width * 1 / 4 - iconWidth;
        
        image = new ImageView(context);
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same padding on all four sides; with FIT_XY the bitmap is stretched to fill the area
        // inside the padding, ignoring its aspect ratio.
        image.setPadding((int)(DalmeliaConstants.listItemImagePadding*density), (int)(DalmeliaConstants.listItemImagePadding*density), (int)(DalmeliaConstants.listItemImagePadding*density), (int)(DalmeliaConstants.listItemImagePadding*density));
        addView(image, params);
        
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.white));
        
        nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        louzhuBadge = new TextView(context);
        LayoutParams params_badge = new LayoutParams(iconWidth, iconHeight);
        louzhuBadge.setBackgroundResource(R.drawable.detail_louzhu);
        nameLayout.addView(louzhuBadge, params_badge);
        // GONE means the badge takes no room in nameLayout; bindHolder exposes it as subOwnerMark
        // so a binder can switch it on.
        louzhuBadge.setVisibility(View.GONE);

        nameText = new TextView(context);
        LayoutParams params1 = new LayoutParams(width*1/2 - (int)(6 * density), item_height);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        nameText.setText("");
        nameText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // Fixed ids let RelativeLayout rules refer to a sibling; every card reuses the same
        // values, and such rules are resolved only among children of one parent.
        nameText.setId(0x100001);
        nameText.setSingleLine();
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameText.setTextColor(getResources().getColor(R.color.deep_gray));
        nameText.setPadding((int)(3*density), 0, 0, 0);
        
        nameLayout.addView(nameText, params1);

        // The name block takes half the card less 6 dp: 255 - 18 = 237 px in the example.
        LayoutParams params_name = new LayoutParams(width*1/2 - (int)(6 * density), item_height);
        nameLayout.setPadding((int) (5 * density), 0, 0, 0);
        nameLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(nameLayout, params_name);
        
        
        likeLayout = new RelativeLayout(context);
        
        likeIcon = new TextView(context);
        LayoutParams paramsIcon = new LayoutParams(iconWidth, iconHeight);
        paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        likeIcon.setId(0x100002);
        likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
        likeLayout.addView(likeIcon, paramsIcon);
        
        likeCount = new TextView(context);
        // Count box is its text width plus 3 dp wide and an icon height plus 3 dp tall, pinned to
        // the right of likeLayout and pushed 6 dp down inside the 30 dp row.
        LayoutParams params2 = new LayoutParams(textWidth + (int) (3 * density), (int)(iconWidth + 3*density));
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, (int)(6 * density), 0, 0);
        likeCount.setId(0x100003);
        likeCount.setText("1024");
        likeCount.setPadding((int) (2 * density), 0, 0, 0);
        
        likeCount.setSingleLine();
        likeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        likeCount.setTextColor(getResources().getColor(R.color.deep_gray));
        likeCount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        
        likeLayout.addView(likeCount, params2);

        // The like block is an icon, its count and 3 dp: 42 + 85 + 9 = 136 px in the example, so
        // with the comment block the strip totals 237 + 136 + 136 = 509 of the 510 px width.
        LayoutParams params3 = new LayoutParams(iconWidth + textWidth + (int) (3 * density), item_height);
        
        bottomBar.addView(likeLayout, params3);
        
        commentLayout = new RelativeLayout(context);
        commentIcon = new TextView(context); 
        LayoutParams paramsIcon1 = new LayoutParams(iconWidth, iconHeight);
        paramsIcon1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsIcon1.addRule(RelativeLayout.CENTER_VERTICAL);
        commentIcon.setId(0x100004);
        commentIcon.setBackgroundResource(R.drawable.replyinfo_comments_icon_small);
        commentLayout.addView(commentIcon, paramsIcon1);
        
        commentCount = new TextView(context);
        LayoutParams params4 = new LayoutParams(textWidth + (int) (3 * density), (int)(iconWidth + 3*density));
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.setMargins(0, (int)(6 * density), 0, 0);
        commentCount.setId(0x100005);
        commentCount.setText("1024");
        commentCount.setPadding((int) (2 * density), 0, 0, 0);
        commentCount.setSingleLine();
        commentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        commentCount.setTextColor(getResources().getColor(R.color.deep_gray));
        commentCount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        commentLayout.addView(commentCount, params4);
        LayoutParams params5 = new LayoutParams(iconWidth + textWidth + (int) (3 * density), item_height);
        bottomBar.addView(commentLayout, params5);
        
        
        
        // The strip spans the card width with the image's side margins and is aligned to the
        // bottom of this card.
        LayoutParams params_listitem = new LayoutParams(width, item_height);
        params_listitem.setMargins(leftMargin, 0, rightMargin, bottomMargin);
        params_listitem.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        addView(bottomBar, params_listitem);
        
        // RelativeLayout draws children in the order they are added, so this overlay is drawn
        // above the image and strip. It is item_height shorter than the image, so it covers only
        // the upper part of the image box.
        pressOverlay = new ImageView(context);
        LayoutParams params_press = new LayoutParams(width, height-item_height);
        params_press.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        pressOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pressOverlay.setBackgroundResource(R.drawable.layout_press_noimage_selector);
        addView(pressOverlay, params_press);
        
        // A full-size mask drawn above the overlay; it stays a local variable because bindHolder
        // does not expose it.
        ImageView bottomMask = new ImageView(context);
        LayoutParams params_bottomMask = new LayoutParams(width, height + bottomMargin);
        params_bottomMask.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        bottomMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomMask.setBackgroundResource(R.drawable.list_mask_new);
        addView(bottomMask, params_bottomMask);

        
        // The text container is added last, so the content text is drawn above every other layer;
        // it covers the image box less the strip height.
        RelativeLayout info = new RelativeLayout(context);
        
        contentText = new StrokeText(context);
        LayoutParams commentLayouParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        commentLayouParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        contentText.setGravity(Gravity.LEFT);
        // Lets the centered text wrap onto several lines inside its container.
        contentText.setSingleLine(false);
        
        info.addView(contentText, commentLayouParams);
        LayoutParams params_titleInfo = new LayoutParams(width, height - item_height);
        params_titleInfo.setMargins(leftMargin, topMargin, rightMargin, 0);
        params_titleInfo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(info, params_titleInfo);
    }
    
    /**
     * Copies this card's views into the holder; a null holder is ignored. This card is the sub side
     * of the row: its views go into the holder's sub* fields that HomePageListAdapter binds.
     */
    public void bindHolder(ListItemViewHolder holder) {
        if (holder != null) {
            holder.subView =  this;
            holder.subImage = image;
            // The name text is stored as subTimeText and the two counters as subPraiseText and
            // subReplyText; the like and comment blocks go into the button fields.
            holder.subTimeText = nameText;
            holder.subPraiseText = likeCount;
            holder.subReplyText = commentCount;
            holder.subPraiseButton = likeLayout;
            holder.subPraiseIcon = likeIcon;
            holder.subReplyButton = commentLayout;
            holder.subTextView = contentText;
            holder.subOwnerMark = louzhuBadge;
        }
    }
}
