/*
 * Lays out one horizontal row of three ListItemChooseLabelChild cells. All three share one
 * LayoutParams computed from the screen width and label dimensions. bindItemViews then hands the
 * left, center and right cells to a ChildLabelHolder.
 */
package com.dalmelia.chooselabel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class ListItemChooseLabel extends LinearLayout {

    ListItemChooseLabelChild leftItem;
    ListItemChooseLabelChild centerItem;
    ListItemChooseLabelChild rightItem;

    public ListItemChooseLabel(Context context) {
        super(context);
        initChildren(context);
    }

    public ListItemChooseLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren(context);
    }

    /**
     * Cell width (screen - gap)/3 holds a child's image square of (screen - 4*gap)/3 plus its left
     * margin gap. Example: screen 1080 px and gap 12 px give width 356 and image side 344, and 344
     * + 12 = 356. The height adds the bottom bar height and bottom distance to 344.
     */
    public void initChildren(Context context){
        this.setOrientation(LinearLayout.HORIZONTAL);
        //分别获取控件间的间距
        int chooselabel_bottom_distance = (int) context.getResources().getDimension(R.dimen.chooselabel_bottom_distance);
        int chooselabel_top_distance = (int) context.getResources().getDimension(R.dimen.chooselabel_top_distance);
        int chooselabel_bottom_height = (int) context.getResources().getDimension(R.dimen.chooselabel_bottom_height);
        //获得手机屏幕宽度
        int screenWidth = CommonUtils.getScreenWidth(context);
        //每个贴纸的宽度
        int sticker_width = (screenWidth-chooselabel_top_distance)/3;
        //每个贴纸的高度=贴纸宽度+间距+底部栏高度
        int every_sticker_height= (screenWidth-4*chooselabel_top_distance)/3+chooselabel_bottom_height+chooselabel_bottom_distance;
        LayoutParams LayoutParams = new LinearLayout.LayoutParams(sticker_width, every_sticker_height);

        leftItem= new ListItemChooseLabelChild(context);
        addView(leftItem,LayoutParams);

        centerItem= new ListItemChooseLabelChild(context);
        addView(centerItem,LayoutParams);

        rightItem= new ListItemChooseLabelChild(context);
        addView(rightItem,LayoutParams);
    }

    /**
     * 依次赋值 左 中 右
     *
     */
    public void bindItemViews(ChildLabelHolder childViewHolder){
        // A null holder is ignored.
        if (childViewHolder!=null){
            childViewHolder.leftChild=leftItem;
            childViewHolder.centerChild=centerItem;
            childViewHolder.rightChild=rightItem;
        }
    }
}
