/*
 * Builds one sticker cell in code as a RelativeLayout. It has a square image area with a centered
 * sticker image and a check icon at its top right, two equal bars below it, and a mask over the
 * whole cell. The "use" bar and the "used" bar occupy the same spot, and setUsed shows exactly one
 * of them. Children are added in z-order, so the mask, added last, draws above everything. Callers
 * reach the parts through getMaskLayout, getAvatar, getAvatarLayout and bindViews.
 */
package com.dalmelia.chooselabel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class ListItemChooseLabelChild extends RelativeLayout {
    /**
     * Fixed id so the BELOW rules of the bottom bars can find the image area inside this
     * RelativeLayout.
     */
    final int avatarLayoutId = 1002;
    final int bottomParentLayoutId = 1005;
    private RelativeLayout avatarLayout;    //顶部布局,主要显示图片
    private RelativeLayout usingLayout;     //未使用布局
    private RelativeLayout usedLayout;      //已选择布局
    private RelativeLayout maskLayout;      //贴纸预览时的遮罩层
    private ImageView avatar;               //顶部图片
    private ImageView checkIcon;            //选中标志

    public ListItemChooseLabelChild(Context context) {
        super(context);
        buildLayout(context);
    }

    public ListItemChooseLabelChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public RelativeLayout getMaskLayout() {
        return maskLayout;
    }

    /**
     * Image side is (screen - 4*gap)/3: one gap per cell as left margin, plus one to spare.
     * Example: screen 1080 px and gap 12 px give 344 px, and the mask height is 344 plus the
     * bottom bar height.
     */
    public void buildLayout(Context context) {
        //每个贴纸的宽度和高度变量定义
        int sticker_width = 0;
        int every_sticker_count_height = 0;
        //每个贴纸的图片占比
        float DESIGN_PIC_WIDTH = 78;
        float DESIGN_PIC_HEIGHT = 36;
        //分别获取控件间的间距
        int chooselabel_top_distance = (int) context.getResources().getDimension(R.dimen.chooselabel_top_distance);
        int chooselabel_bottom_height = (int) context.getResources().getDimension(R.dimen.chooselabel_bottom_height);
        //获得手机屏幕宽度
        int screenWidth = CommonUtils.getScreenWidth(context);
        //比例
        float density = CommonUtils.getDensity();

        sticker_width = (screenWidth-4*chooselabel_top_distance)/3;
        //定义每个贴纸的高度
        every_sticker_count_height = sticker_width+chooselabel_bottom_height;
        //顶部图片布局
        avatarLayout = new RelativeLayout(context);
        avatarLayout.setId(avatarLayoutId);

        //顶部的贴纸图片
        avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The sticker image is fixed at 78 by 36 dp, centered and center-cropped, whatever the
        // cell size. For example, density 3 gives 234 by 108 px.
        LayoutParams params = new LayoutParams((int) (DESIGN_PIC_WIDTH * density), (int) (DESIGN_PIC_HEIGHT * density));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarLayout.addView(avatar, params);

        //设置大小和位置
        LayoutParams layoutParams =new LayoutParams(sticker_width,sticker_width);
        // The left margin is the gap between cells; each cell repeats it.
        layoutParams.setMargins(chooselabel_top_distance,0,0,0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.addView(avatarLayout,layoutParams);

        // 已选中图片
        checkIcon = new ImageView(context);
        checkIcon.setImageResource(R.drawable.chartlet_new);
        // The check icon sits at the top right of the image area, over the sticker image added
        // before it.
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        avatarLayout.addView(checkIcon, lp2);

        //初始化贴纸列表下部布局

        //下方布局
        usingLayout = new RelativeLayout(context);
        usingLayout.setBackgroundResource(R.color.white);
        TextView usingText = new TextView(context);
        usingText.setText("使用");
        usingText.setSingleLine();
        usingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        usingText.setTextColor(getResources().getColor(R.color.color_T3));
        usingText.setGravity(Gravity.CENTER);
        LayoutParams paramUseing = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramUseing.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramUseing.setMargins(0, (int) (2.5 * density), 0, 0);
        usingLayout.addView(usingText, paramUseing);

        // Same size and position as the used bar below; both hang under the image area through its
        // id.
        LayoutParams bottomLayoutParams =new LayoutParams(sticker_width,chooselabel_bottom_height);
        bottomLayoutParams.addRule(RelativeLayout.BELOW,avatarLayout.getId());
        bottomLayoutParams.setMargins(chooselabel_top_distance,0,0,0);
        this.addView(usingLayout, bottomLayoutParams);

        //已使用布局
        usedLayout = new RelativeLayout(context);
        usedLayout.setBackgroundColor(getResources().getColor(R.color.color_chooselabel_darkgray));
        // Hidden at first, so a new cell shows the "use" state until setUsed(true).
        usedLayout.setVisibility(View.INVISIBLE);

        RelativeLayout rl = new RelativeLayout(context);
        TextView usedText = new TextView(context);
        usedText.setText("已使用");
        usedText.setSingleLine();
        usedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        usedText.setTextColor(getResources().getColor(R.color.white));
        usedText.setGravity(Gravity.CENTER);
        LayoutParams paramUsed = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramUsed.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(usedText, paramUsed);

        LayoutParams lpused = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpused.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpused.setMargins(0, (int) (2.5 * density), 0, 0);
        usedLayout.addView(rl, lpused);

        LayoutParams usedParentLayoutParams =new LayoutParams(sticker_width,chooselabel_bottom_height);
        usedParentLayoutParams.addRule(RelativeLayout.BELOW,avatarLayout.getId());
        usedParentLayoutParams.setMargins(chooselabel_top_distance,0,0,0);
        this.addView(usedLayout, usedParentLayoutParams);

        maskLayout = new RelativeLayout(context);
        maskLayout.setBackgroundResource(R.drawable.chartlet_mask);

        // Covers image plus bar and stays visible unless a caller hides it through getMaskLayout
        // or bindViews.
        LayoutParams maskLayoutParams = new LayoutParams(sticker_width,every_sticker_count_height);
        maskLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        maskLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        maskLayoutParams.setMargins(chooselabel_top_distance,0,0,0);
        this.addView(maskLayout, maskLayoutParams);
    }

    /**
     * 1.手动赋值，变量与获取到的View相对应
     *
     */
    public void bindViews(GuideLayoutHolder holder){
        // Holder field names do not match positions. topLayout gets the cell itself, bottomLayout
        // the use bar, rightLayout the used bar, leftLayout the mask, and imageView the sticker
        // image.
        if (holder!=null){
            holder.topLayout=this;
            holder.bottomLayout=usingLayout;
            holder.rightLayout=usedLayout;
            holder.leftLayout=maskLayout;
            holder.imageView = avatar;
        }
    }

    /**
     *
     * @param flag 是否已使用
     */
    public void setUsed(boolean flag){
         // INVISIBLE rather than GONE keeps the hidden bar's space; the two bars overlap in the
         // same spot.
         if (flag){
             usingLayout.setVisibility(View.INVISIBLE);
             usedLayout.setVisibility(View.VISIBLE);
        }else {
             usingLayout.setVisibility(View.VISIBLE);
             usedLayout.setVisibility(View.INVISIBLE);
         }
    }

    public ImageView getAvatar(){
        return avatar;
    }

    /**
     * Switches between VISIBLE and INVISIBLE, so the icon's space is kept.
     */
    public void setCheckVisible(boolean flag) {
        if (checkIcon != null) {
            if (flag) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public RelativeLayout getAvatarLayout() {
        return avatarLayout;
    }

}
