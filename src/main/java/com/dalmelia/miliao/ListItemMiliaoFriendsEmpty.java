/*
 * Full-width row that inflates empty_mi_liao_friends on a gray background, sized like
 * ListItemMiliaoEmpty but without its width-scaled text padding; both constructors run init.
 */
package com.dalmelia.miliao;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class ListItemMiliaoFriendsEmpty extends RelativeLayout
{
    private final int viewType = 10003;
    private ImageView icon;
    private RelativeLayout container;

    public ListItemMiliaoFriendsEmpty(Context context) {
        super(context);
        init(context);
    }

    public ListItemMiliaoFriendsEmpty(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        // Height is the screen height minus 180dp rounded to pixels; at density 2.0 and 1280
        // pixels high, that is 1280 - 360 = 920.
        int top = (int) (180 * displayMetrics.density + 0.5f);
        int content_height = height - top;
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, content_height);
        View view = View.inflate(context, R.layout.empty_mi_liao_friends, null);
        view.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
        TextView textView = (TextView) view.findViewById(R.id.text_miliao);
        // Adds 10 pixels between lines while keeping the normal line-height multiplier of 1.
        textView.setLineSpacing(10.0f, 1.0f);
        addView(view, params);
    }
}
