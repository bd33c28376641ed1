/*
 * Builds a full-width placeholder for when location seems to be off. It shows a gray screen with a
 * centered card image, a bold headline saying location may not be enabled, and instructions to
 * turn it on in the system's app permission settings. Both constructors call buildViews, which
 * lays everything out from the display metrics. bindHolder registers the view as a
 * ListItemViewHolder's root, and bindHost registers it as a ReplyViewHolder's container, so the
 * same view serves lists using either holder.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.myweimi.ReplyViewHolder;

public class ListItemLocationShutDown extends RelativeLayout{

    private RelativeLayout root;
    private RelativeLayout card;
    /**
     * Id of the first instruction line, so the second line can be placed BELOW it inside
     * messageLayer.
     */
    private final int messageId = 2005;

    public ListItemLocationShutDown(Context context) {
        super(context);
        buildViews(context);
    }

    public ListItemLocationShutDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }


    public void buildViews(final Context context){

        setBackgroundColor(getResources().getColor(R.color.low_gray_bk));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;

        int cardTop = (int)(70 * density);
        int messageTop = (int)(170 * density);
        int cardWidth = (int)(300 * density);
        // Keeps the card at a 512:532 ratio. At density 3, cardWidth 900 gives 900 * 532 / 512 =
        // 935 after integer division.
        int cardHeight = cardWidth * 532/512;

        // Screen height less 113dp and 30dp. A 1920px screen at density 3 gives 1920 - 339 - 90 =
        // 1491px.
        int rootHeight = screenHeight - (int)(113 * density) - (int)(30 * density);

        root = new RelativeLayout(context);

        card = new RelativeLayout(context);
        card.setBackgroundResource(R.drawable.nearly);

        //文本
        TextView messageText0 = new TextView(context);
        messageText0.getPaint().setFakeBoldText(true);
        messageText0.setText("可能未开启微密的定位服务");
        messageText0.setSingleLine();
        messageText0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        messageText0.setTextColor(getResources().getColor(R.color.color_T1));
        RelativeLayout.LayoutParams paramsm0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The headline and the instruction block are both placed by top margin within the card:
        // the headline at messageTop and the instructions 35dp lower.
        paramsm0.setMargins(0, messageTop, 0, 0);
        paramsm0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        card.addView(messageText0, paramsm0);


        RelativeLayout messageLayer = new RelativeLayout(context);
        TextView messageText = new TextView(context);
        messageText.setText("请到手机系统的应用权限管理中,");
        messageText.setSingleLine();
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText.setTextColor(getResources().getColor(R.color.color_T2));
        messageText.setId(messageId);
        RelativeLayout.LayoutParams paramsm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        messageLayer.addView(messageText, paramsm);

        // A horizontal row makes the three pieces read as one sentence; the middle piece uses a
        // different color from its neighbors.
        LinearLayout messageLayer1 = new LinearLayout(context);
        messageLayer1.setOrientation(LinearLayout.HORIZONTAL);

        TextView messageText2 = new TextView(context);
        messageText2.setText("查看并打开");
        messageText2.setSingleLine();
        messageText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText2.setTextColor(getResources().getColor(R.color.color_T2));
        RelativeLayout.LayoutParams paramsm2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageLayer1.addView(messageText2, paramsm2);

        TextView messageText3 = new TextView(context);
        messageText3.setText("微密的定位服务");
        messageText3.setSingleLine();
        messageText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText3.setTextColor(getResources().getColor(R.color.color_purple));
        RelativeLayout.LayoutParams paramsm3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageLayer1.addView(messageText3, paramsm3);

        TextView messageText4 = new TextView(context);
        messageText4.setText("。");
        messageText4.setSingleLine();
        messageText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText4.setTextColor(getResources().getColor(R.color.color_T2));
        RelativeLayout.LayoutParams paramsm4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageLayer1.addView(messageText4, paramsm4);


        RelativeLayout.LayoutParams paramsM5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsM5.addRule(RelativeLayout.BELOW, messageId);
        // The second line is left-aligned below the centered first line, so it starts at
        // messageLayer's left edge.
        paramsM5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        messageLayer.addView(messageLayer1, paramsM5);


        RelativeLayout.LayoutParams paramsm1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsm1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsm1.setMargins(0, messageTop + (int)(35 * density), 0, 0);
        card.addView(messageLayer, paramsm1);

        RelativeLayout.LayoutParams paramsn = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        paramsn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsn.setMargins(0, cardTop, 0, 0);
        root.addView(card, paramsn);


        // Full parent width with the computed height, so the placeholder spans the list and a
        // fixed part of the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                rootHeight);
        addView(root, params);
    }

    /**
     * The holder must be non-null, since it is dereferenced directly.
     */
    public void bindHolder(ListItemViewHolder holder){
        holder.rootView = this;
    }

    /**
     * The holder must be non-null. This binding is used when the view sits in a list that uses
     * ReplyViewHolder.
     */
    public void bindHost(ReplyViewHolder holder){
        holder.container = this;
    }
}
