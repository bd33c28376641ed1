/*
 * Builds in code a grid card half the screen wide: a cover image one and a half times as tall as
 * it is wide, with a press overlay directly over it. Below sits a white bottom strip with a name
 * text, a hidden distance pill, and like and comment counters; an invisible participant tag floats
 * above the strip, and a mask and a multi-line StrokeText lie on top. Pixel sizes come from screen
 * width and density at construction, and children are drawn in the order they are added, later
 * ones over earlier ones. bindHolder then stores each view in a ListItemViewHolder field, so a
 * binder can fill and toggle them without id lookups.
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

public class ListItemRightLayout extends RelativeLayout{
    ImageView image;
    TextView nameText, likeIcon, commentIcon, likeCount, commentCount;
    StrokeText contentText;
    
    RelativeLayout likeLayout, commentLayout, extraLayout, participantLayout, distanceLayout;
    
    ImageView pressOverlay;
    
    LinearLayout bottomBar;
    
    /**
     * Set by the int constructor; the AttributeSet constructor leaves it at 4.
     */
    int displayMode = 4;
    
    private Context context;
    
    /**
     * Texts of the participant tag and of the distance pill; bindHolder hands both to the holder.
     */
    TextView participantText, distanceText;

    public ListItemRightLayout(Context context, int displayMode) {
        super(context);
        this.context = context;
        this.displayMode = displayMode;

        buildLayout(context);
    }
    
    public ListItemRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        buildLayout(context);
    }
    
    public void buildLayout(Context context) {

        // All sizes are pixels: each dp value times density, truncated by the int cast.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density  = dm.density;
        
        int leftMargin    = (int)(DalmeliaConstants.listItemLeftMargin * density);
        int rightMargin   = (int)(DalmeliaConstants.listItemRightMargin * density);
        int topMargin     = (int)(DalmeliaConstants.listItemTopMargin * density);
        int bottomMargin  = (int)(0 * density);
        
        // Half the screen less both side margins: a 1080 px screen at density 3, with margins of
        // 15 px each, gives width 510 and height 765.
        int width = screenWidth / 2 - leftMargin - rightMargin;
        int height = (int)(width * 1.5);
        
        int item_height = (int) (30 * density);
        
        int iconWidth = (int) (14 * density);
        int iconHeight = (int) (14 * density);
        
        // Space for a count beside its icon within a quarter of the card: 510 / 4 = 127, minus a
        // 42 px icon, leaves 85 in the example.
        int textWidth = width * 1 / 4 - iconWidth;
        
        image = new ImageView(context);
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setPadding((int)(DalmeliaConstants.listItemImagePadding*density), (int)(DalmeliaConstants.listItemImagePadding*density), (int)(DalmeliaConstants.listItemImagePadding*density), (int)(DalmeliaConstants.listItemImagePadding*density));
        addView(image, params);
        
        // press layout floating covered on image(0 margin with image)
        pressOverlay = new ImageView(context);
        // Added right after the image, so the strip, tag, mask and text added later are all drawn
        // above this overlay.
        LayoutParams params_press = new LayoutParams(width, height);
        params_press.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        pressOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pressOverlay.setBackgroundResource(R.drawable.layout_press_noimage_selector);
        addView(pressOverlay, params_press);
        
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.white));

        nameText = new TextView(context);
        LayoutParams params1 = new LayoutParams(width*1/2 - (int)(6 * density), item_height);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        nameText.setText("xhis");
        nameText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        nameText.setId(0x100001);
        nameText.setSingleLine();
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameText.setTextColor(getResources().getColor(R.color.deep_gray));
        nameText.setPadding((int)(7*density), 0, 0, 0);
        
        bottomBar.addView(nameText, params1);

        // "300m"
        distanceLayout = new RelativeLayout(context);
        
        // The inner pill carries the rounded background and wraps its content, so it widens with
        // the distance text; the outer layout only fixes the slot in the strip.
        RelativeLayout distanceLayout_inner = new RelativeLayout(context);
        distanceLayout_inner.setBackgroundResource(R.drawable.list_item_nearby_round);
        
        TextView mapIcon = new TextView(context);
        // The map icon is two thirds of a normal icon: 42 * 2 / 3 = 28 px square at density 3.
        LayoutParams mapIconParams= new LayoutParams(iconWidth*2/3, iconHeight*2/3);
        mapIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mapIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mapIconParams.setMargins((int)(4 * density), 0, 0, 0);
        mapIcon.setBackgroundResource(R.drawable.icon_map16);
        // distanceText is placed RIGHT_OF this id, so the id must stay unique among the pill's
        // children.
        mapIcon.setId(0x100023);
        distanceLayout_inner.addView(mapIcon, mapIconParams);
        
        distanceText = new TextView(context);
        LayoutParams params_distance = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_distance.addRule(RelativeLayout.RIGHT_OF, 0x100023);
        params_distance.addRule(RelativeLayout.CENTER_VERTICAL);
        distanceText.setText("300m");
        distanceText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        distanceText.setSingleLine();
        distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Fake bold thickens the glyphs through the Paint without needing a bold typeface.
        distanceText.getPaint().setFakeBoldText(true);
        distanceText.setTextColor(getResources().getColor(R.color.white));
        distanceText.setPadding(0, 0, (int)(5 * density), 0);
        distanceLayout_inner.addView(distanceText, params_distance);

        // The pill is fixed at 16 dp tall and sits 6 dp in from the left and 6 dp down inside the
        // 30 dp slot.
        LayoutParams params_inner = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(16 * density));
        params_inner.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_inner.setMargins((int)(6 * density), (int)(6 * density), 0, 0);
        distanceLayout.addView(distanceLayout_inner, params_inner);
        
        // The slot is as wide as the name text, half the card less 6 dp.
        LayoutParams params_distanceLayout = new LayoutParams(width*1/2 - (int)(6 * density), item_height);
        params_distanceLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomBar.addView(distanceLayout, params_distanceLayout);
        // Starts GONE, so it takes no room in the strip until shown; bindHolder exposes it as
        // moreButton.
        distanceLayout.setVisibility(View.GONE);
        
        likeLayout = new RelativeLayout(context);
        
        likeIcon = new TextView(context);
        LayoutParams paramsIcon = new LayoutParams(iconWidth, iconHeight);
        paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        // A 4 dp indent for the like icon inside its block, which is why that block is widened by
        // 7 dp rather than 3 dp.
        paramsIcon.setMargins((int)(4 * density), 0, 0, 0);
        likeIcon.setId(0x100002);
        likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
        likeLayout.addView(likeIcon, paramsIcon);
        
        likeCount = new TextView(context);
        // Count box is text width plus 3 dp wide and icon height plus 3 dp tall, pinned right and
        // 6 dp below the block's top.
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

        // Icon, count and 7 dp: 42 + 85 + 21 = 148 px in the example.
        LayoutParams params3 = new LayoutParams(iconWidth + textWidth + (int) (7 * density), item_height);
        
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
        // The comment icon has no margin, so this block adds only 3 dp: 42 + 85 + 9 = 136 px in
        // the example.
        LayoutParams params5 = new LayoutParams(iconWidth + textWidth + (int) (3 * density), item_height);
        bottomBar.addView(commentLayout, params5);
        
        
        
        // The strip spans the card width with the image's side margins and is aligned to the
        // bottom of this card.
        LayoutParams params_listitem = new LayoutParams(width, item_height);
        params_listitem.setMargins(leftMargin, 0, rightMargin, bottomMargin);
        params_listitem.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        addView(bottomBar, params_listitem);
        
        // participant tag layout
        participantLayout = new RelativeLayout(this.context);
        participantLayout.setBackgroundResource(R.drawable.list_item_office_round_bk);
        
        participantText = new TextView(this.context);
        LayoutParams params_participant = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_participant.addRule(RelativeLayout.CENTER_IN_PARENT);
        participantText.setText("已有1024人参与");
        participantText.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        participantText.setSingleLine();
        participantText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        participantText.setTextColor(getResources().getColor(R.color.office_deep_gray));
        participantText.setGravity(Gravity.CENTER);
        participantLayout.addView(participantText, params_participant);
        
        
        LayoutParams params_participantLayout = new LayoutParams(width, item_height);
        // The left margin is three times leftMargin and the right margin is 2 * leftMargin +
        // rightMargin (45 px each with 15 px margins), so the tag is inset from both card edges.
        // The 25 dp bottom margin lifts it that far above the card's bottom.
        params_participantLayout.setMargins(leftMargin*2 + leftMargin, 0, leftMargin*2 + rightMargin, (int) (25 * density));
        params_participantLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        addView(participantLayout, params_participantLayout);
        // INVISIBLE, not GONE: the tag is still laid out but not drawn; bindHolder exposes it as
        // bottomBar.
        participantLayout.setVisibility(View.INVISIBLE);

        // A mask over the full image box, added after the strip and tag so it is drawn above them;
        // it stays a local variable since bindHolder does not expose it.
        ImageView bottomMask = new ImageView(context);
        LayoutParams params_bottomMask = new LayoutParams(width, height + bottomMargin);
        params_bottomMask.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        bottomMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomMask.setBackgroundResource(R.drawable.list_mask_new);
        addView(bottomMask, params_bottomMask);
        
        // The text container is added last, so the StrokeText is drawn above every other layer; it
        // covers the image box less the strip height, with the text centered and allowed to wrap.
        RelativeLayout info = new RelativeLayout(context);
        
        contentText = new StrokeText(context);
        LayoutParams commentLayouParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        commentLayouParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        contentText.setGravity(Gravity.LEFT);
        contentText.setSingleLine(false);
        
        info.addView(contentText, commentLayouParams);
        LayoutParams params_titleInfo = new LayoutParams(width, height - item_height);
        params_titleInfo.setMargins(leftMargin, topMargin, rightMargin, 0);
        params_titleInfo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(info, params_titleInfo);
    }
    
    /**
     * Stores this card and its children in holder fields, and ignores a null holder. The holder's
     * field names are taken as they stand: the card goes into playButton, the image into
     * coverView, the name text into titleView and the like count into subtitleView.
     */
    public void bindHolder(ListItemViewHolder holder) {
        if (holder != null) {
            holder.playButton =  this;
            holder.coverView = image;
            holder.titleView = nameText;
            holder.subtitleView = likeCount;
            holder.timeView = likeIcon;
            holder.floorView = commentCount;
            // The like and comment blocks go into replyContainer and divider, and the white strip
            // into shareButton.
            holder.replyContainer = likeLayout;
            holder.divider = commentLayout;
            holder.ratingText = contentText;
            // The participant tag and its text go into bottomBar and shareLabel, so a binder
            // changes the tag's visibility and text through them.
            holder.bottomBar = participantLayout;
            holder.shareLabel = participantText;
            holder.shareButton = bottomBar;
            // The distance slot and its text go into moreButton and authorView: a binder shows the
            // pill through the first and sets the distance through the second.
            holder.moreButton = distanceLayout;
            holder.authorView = distanceText;
        }
    }
}
