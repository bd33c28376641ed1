/*
 * Builds one list row that shows a ListItemNearbyLeft and a ListItemNearbyRight side by side, each
 * half the screen wide. Both constructors store the type and then call setupLayout. setupLayout
 * picks the background, sizes both halves from the display metrics and adds the left child before
 * the right one. bindHolder depends on those two children, so it can only be called after
 * construction.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

public class ListItemLayoutNearby extends LinearLayout {

    /**
     * Type code passed to both children. A value of 1 gives a white background and any other value
     * gives the gray one.
     */
    private int type = 3;
    private ListItemNearbyLeft leftItem;
    private ListItemNearbyRight rightItem;
    private Context context;

    public ListItemLayoutNearby(Context context, int t) {
        super(context);
        this.type = t;
        this.context = context;
        setupLayout(context);
    }

    public ListItemLayoutNearby(Context context, AttributeSet attrs, int t) {
        super(context, attrs);
        this.type = t;
        setupLayout(context);
    }

    private void setupLayout(final Context context){

        if(type == 1) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
        }

        setOrientation(LinearLayout.HORIZONTAL);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;

        int itemLeft = (int)(DalmeliaConstants.itemMarginLeft * density);
        int itemRight = (int)(DalmeliaConstants.itemMarginRight * density);
        int itemTop = (int)(DalmeliaConstants.itemMarginTop * density);

        // Each half is exactly half the screen width in pixels, and the integer division drops an
        // odd pixel.
        int screenWidth = dm.widthPixels / 2;

        int itemWidth = screenWidth;
        // The height fits a 2:3 image inside the side margins. For example, with 15px margins on a
        // 1080px screen: (540 - 15 - 15) * 1.5 = 765.
        int itemHeight = (int)((itemWidth - itemLeft - itemRight) * 1.5 );

        int totalHeight = itemTop + itemHeight;

        //左子视图
        leftItem = new ListItemNearbyLeft(context, type);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemWidth, totalHeight);
        addView(leftItem, params1);

        //右子视图
        rightItem = new ListItemNearbyRight(context, type);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth, totalHeight);
        addView(rightItem, params2);
    }

    /**
     * The left child receives the holder through bindHolder and the right child through bindViews,
     * left first.
     */
    public void bindHolder(ListItemViewHolder holder){
        leftItem.bindHolder(holder);
        rightItem.bindViews(holder);
    }

}
