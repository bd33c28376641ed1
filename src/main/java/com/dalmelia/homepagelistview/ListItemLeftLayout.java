/*
 * Builds one list card as a RelativeLayout of layered children: a photo, a no-photo placeholder, a
 * white info row (name, distance, like and comment counts), a floating participant badge, a mask
 * image and centered stroked text. buildViews derives every size from the screen width and
 * density, and both constructors call it. bindHolder then hands these views to a
 * ListItemViewHolder so outside code can fill them, show them or hide them. Children added later
 * draw over earlier ones, so the order of addView calls sets the layering.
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

public class ListItemLeftLayout extends RelativeLayout {

    private Context context;
    /**
     * Set only by the int constructor; the XML constructor leaves it at 4. buildViews never reads
     * it.
     */
    int type = 4;

    ImageView image, placeholderImage;

    LinearLayout infoRow;
    TextView nameView, likeCount, commentCount;
    TextView likeIcon, commentIcon;
    RelativeLayout distanceLayout;
    TextView distanceText;
    RelativeLayout likeLayout, commentLayout;
    RelativeLayout spareLayout;

    RelativeLayout joinLayout;
    TextView joinText;
    StrokeText strokeText;

    public ListItemLeftLayout(Context context, int t) {
        super(context);
        this.context = context;
        this.type = t;
        buildViews(context);
    }

    public ListItemLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildViews(context);
    }

    /**
     * Each call adds a fresh set of children, which is why only the constructors run it.
     */
    public void buildViews(Context context){

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density = dm.density;

        int itemLeft = (int)(DalmeliaConstants.itemMarginLeft * density);
        int itemRight = (int)(DalmeliaConstants.itemMarginRight * density);
        int itemTop = (int)(DalmeliaConstants.itemMarginTop * density);
        // Always zero, so the bottom margins and the mask's extra height add nothing.
        int itemBottom = (int)(0 * density);

        // The card is half the screen minus both side margins. For example, a 1080px screen with
        // 15px margins gives 540 - 30 = 510 for itemWidth, and itemHeight becomes 510 * 1.5 = 765.
        int itemWidth = screenWidth / 2 - itemLeft - itemRight;
        int itemHeight = (int)(itemWidth  * 1.5 );

        // The multiplication runs before the integer division. With itemWidth 510, the name column
        // is 255 and each count frame (frameWidth) is 127.
        int nameWidth = itemWidth * 1/2 ;
        int infoHeight = (int)(30 * density);

        int infoLeft = (int)(6 * density);
        int frameWidth = itemWidth * 1/4;
        // At density 3 the icon is 42px square, which leaves iconWidth = 127 - 42 = 85 for the
        // count text.
        int iconHeight = (int)(14 * density);
        int iconWidth = frameWidth - iconHeight;


        //获取的照片
        image = new ImageView(context);
        // Photo and placeholder share the same size and margins, so they overlap exactly. The
        // placeholder is added second and draws over the photo.
        LayoutParams params = new LayoutParams(itemWidth, itemHeight);
        params.setMargins(itemLeft, itemTop, itemRight, itemBottom);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setPadding((int) (DalmeliaConstants.itemImagePadding * density), (int) (DalmeliaConstants.itemImagePadding * density), (int) (DalmeliaConstants.itemImagePadding * density), (int) (DalmeliaConstants.itemImagePadding * density));
        addView(image, params);

        //无照片
        placeholderImage = new ImageView(context);
        LayoutParams paramsp = new LayoutParams(itemWidth, itemHeight);
        paramsp.setMargins(itemLeft, itemTop, itemRight, itemBottom);
        placeholderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeholderImage.setBackgroundResource(R.drawable.layout_press_noimage_selector);
        addView(placeholderImage, paramsp);

        //info row
        infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setBackgroundColor(getResources().getColor(R.color.white));

        nameView = new TextView(context);
        LayoutParams nameParams = new LayoutParams(nameWidth - infoLeft, infoHeight);
        nameParams.addRule(ALIGN_PARENT_LEFT);
        nameParams.addRule(CENTER_VERTICAL);
        nameView.setText("xhis");
        nameView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // Fixed ids let RelativeLayout rules refer to views. Each id must stay unique within the
        // parent that resolves it.
        nameView.setId(1048577);
        nameView.setSingleLine();
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setTextColor(getResources().getColor(R.color.deep_gray));
        nameView.setPadding((int)(7 * density), 0, 0, 0);
        infoRow.addView(nameView, nameParams);

        //nearby 距离
        distanceLayout = new RelativeLayout(context);
        RelativeLayout distanceFrame = new RelativeLayout(context);
        distanceFrame.setBackgroundResource(R.drawable.list_item_nearby_round);

        TextView distanceIcon = new TextView(context);
        RelativeLayout.LayoutParams paramsr = new RelativeLayout.LayoutParams(iconHeight * 2 / 3, iconHeight * 2 / 3);
        paramsr.addRule(ALIGN_PARENT_LEFT);
        paramsr.addRule(CENTER_VERTICAL);
        paramsr.setMargins((int)(4 * density), 0, 0, 0);
        distanceIcon.setBackgroundResource(R.drawable.icon_map16);
        // 1048579 + 32 = 1048611, which differs from likeCount's 1048579. distanceText anchors
        // itself RIGHT_OF this id.
        distanceIcon.setId(1048579 + 32);
        distanceFrame.addView(distanceIcon, paramsr);

        distanceText = new TextView(context);
        RelativeLayout.LayoutParams paramsk = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsk.addRule(RelativeLayout.RIGHT_OF, 1048579 + 32);
        paramsk.addRule(CENTER_VERTICAL);
        distanceText.setText("300m");
        distanceText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        distanceText.setSingleLine();
        distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        distanceText.getPaint().setFakeBoldText(true);
        distanceText.setTextColor(getResources().getColor(R.color.white));
        distanceText.setPadding(0,0, (int)(5 * density), 0);
        distanceFrame.addView(distanceText, paramsk);

        // The frame is 16dp tall and its width wraps the icon and text. It sits 6dp from the
        // top-left of distanceLayout.
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(16 * density));
        params0.addRule(ALIGN_PARENT_LEFT);
        params0.setMargins((int)(6 * density),(int)(6 * density),0,0);
        distanceLayout.addView(distanceFrame, params0);


        LayoutParams distanceParams = new LayoutParams(nameWidth - infoLeft, infoHeight);
        distanceParams.addRule(ALIGN_PARENT_LEFT);
        infoRow.addView(distanceLayout, distanceParams);

        // GONE hides the distance block and frees its width in the row, so the like block follows
        // the name directly until a caller makes the block visible.
        distanceLayout.setVisibility(View.GONE);

        //like
        likeLayout = new RelativeLayout(context);
        likeIcon = new TextView(context);
        LayoutParams paramsl = new LayoutParams(iconHeight, iconHeight);
        paramsl.addRule(ALIGN_PARENT_LEFT);
        paramsl.addRule(CENTER_VERTICAL);
        paramsl.setMargins((int)(4 * density), 0, 0, 0);
        likeIcon.setId(1048578);
        likeIcon.setBackgroundResource(R.drawable.replyinfo_like_comment_small);
        likeLayout.addView(likeIcon, paramsl);

        likeCount = new TextView(context);
        // The count is pinned to likeLayout's right edge and pushed 6dp down. It is 3dp wider than
        // iconWidth and 3dp taller than the icon.
        LayoutParams paramsk2 = new LayoutParams(iconWidth + (int)(3 * density), (int)(iconHeight + 3 * density));
        paramsk2.addRule(ALIGN_PARENT_RIGHT);
        paramsk2.setMargins(0, (int)(6 * density), 0, 0);
        likeCount.setId(1048579);
        likeCount.setText("1024");
        likeCount.setPadding((int)(2 * density), 0, 0, 0);
        likeCount.setSingleLine();
        likeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        likeCount.setTextColor(getResources().getColor(R.color.deep_gray));
        likeCount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        likeLayout.addView(likeCount, paramsk2);

        // The like block's width is icon plus count area plus 7dp; the comment block below uses
        // 3dp instead of 7dp.
        LayoutParams params2 = new LayoutParams(iconHeight + iconWidth + (int)(7 * density), infoHeight);
        infoRow.addView(likeLayout, params2);

        //评论
        commentLayout = new RelativeLayout(context);
        commentIcon = new TextView(context);
        LayoutParams paramsp2 = new LayoutParams(iconHeight, iconHeight);
        paramsp2.addRule(ALIGN_PARENT_LEFT);
        paramsp2.addRule(CENTER_VERTICAL);
        commentIcon.setId(1048580);
        commentIcon.setBackgroundResource(R.drawable.replyinfo_comments_icon_small);
        commentLayout.addView(commentIcon, paramsp2);


        commentCount = new TextView(context);
        LayoutParams paramsk3 = new LayoutParams(iconWidth + (int)(3 * density), (int)(iconHeight + 3 * density));
        paramsk3.addRule(ALIGN_PARENT_RIGHT);
        paramsk3.setMargins(0, (int)(6 * density), 0, 0);
        commentCount.setId(1048581);
        commentCount.setText("1024");
        commentCount.setPadding((int)(2 * density), 0, 0, 0);
        commentCount.setSingleLine();
        commentCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        commentCount.setTextColor(getResources().getColor(R.color.deep_gray));
        commentCount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        commentLayout.addView(commentCount, paramsk3);

        LayoutParams params3 = new LayoutParams(iconHeight + iconWidth + (int)(3 * density), infoHeight);
        infoRow.addView(commentLayout, params3);

        LayoutParams paramsa = new LayoutParams(itemWidth, infoHeight);
        paramsa.setMargins(itemLeft, 0, itemRight, itemBottom);
        paramsa.addRule(ALIGN_PARENT_BOTTOM);
        addView(infoRow, paramsa);

        //参与人数悬浮层
        joinLayout = new RelativeLayout(this.context);
        joinLayout.setBackgroundResource(R.drawable.list_item_office_round_bk);
        joinText = new TextView(this.context);

        LayoutParams paramsb = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsb.addRule(RelativeLayout.CENTER_IN_PARENT);
        joinText.setText("已有0人参与");
        joinText.setPadding((int)(3 * density), 0, (int)(3 * density), 0);
        joinText.setSingleLine();
        joinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        joinText.setTextColor(getResources().getColor(R.color.office_deep_gray));
        joinText.setGravity(Gravity.CENTER);
        joinLayout.addView(joinText, paramsb);


        LayoutParams paramsc = new LayoutParams(itemWidth - (int)(20 * density), infoHeight);
        // Left margin is 3 × itemLeft and right margin is 2 × itemLeft + itemRight. The 25dp
        // bottom margin lifts the badge above the card's bottom edge.
        paramsc.setMargins(itemLeft * 2 + itemLeft, 0, itemLeft * 2 + itemRight, (int) (25 * density));
        paramsc.addRule(ALIGN_PARENT_BOTTOM);
        addView(joinLayout, paramsc);

        // INVISIBLE keeps the badge laid out but undrawn until a caller shows it.
        joinLayout.setVisibility(View.INVISIBLE);



        //遮罩
        ImageView mask = new ImageView(context);
        LayoutParams paramsm = new LayoutParams(itemWidth, itemHeight + itemBottom);
        paramsm.setMargins(itemLeft, itemTop, itemRight, itemBottom);
        mask.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mask.setBackgroundResource(R.drawable.list_mask_new);
        addView(mask, paramsm);

        RelativeLayout textBg = new RelativeLayout(context);
        strokeText = new StrokeText(context);
        RelativeLayout.LayoutParams strokeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        strokeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        strokeText.setGravity(Gravity.LEFT);
        // Multi-line text is allowed, so long text wraps inside textBg.
        strokeText.setSingleLine(false);
        textBg.addView(strokeText, strokeParams);

        // The text layer starts at the image top and ends infoHeight short of the image height, so
        // its centered text sits above the bottom strip.
        LayoutParams paramsjs = new LayoutParams(itemWidth, itemHeight-infoHeight);
        paramsjs.setMargins(itemLeft, itemTop, itemRight, 0);
        paramsjs.addRule(ALIGN_PARENT_TOP);
        addView(textBg, paramsjs);

    }

    /**
     * A null holder is ignored. Fields are filled by position, not by matching names: nicknameView
     * gets the like count, tagView the comment count, separator the distance block and pointsView
     * the distance text. Code reading the holder must follow this mapping.
     */
    public void bindHolder(ListItemViewHolder holder){
        if(holder != null){
            holder.rootView = this;
            holder.avatarView = image;
            holder.contentView = nameView;
            holder.nicknameView = likeCount;
            holder.tagView = commentCount;
            holder.imageContainer = likeLayout;
            holder.countView = likeIcon;
            holder.videoContainer = commentLayout;
            holder.upvoteText = strokeText;
            holder.menuView = joinLayout;
            holder.hintView = joinText;
            holder.expandView = infoRow;
            holder.separator = distanceLayout;
            holder.pointsView = distanceText;
        }
    }

}
