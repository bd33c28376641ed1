/*
 * Full-width row that inflates empty_mi_liao on a gray background and sizes it to fill the screen
 * below a 180dp top area; both constructors run init.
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

public class ListItemMiliaoEmpty extends RelativeLayout
{
    private final int viewType = 10003;
    private ImageView icon;
    private RelativeLayout container;

    public ListItemMiliaoEmpty(Context context) {
        super(context);
        init(context);
    }

    public ListItemMiliaoEmpty(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // 180dp is converted to pixels with rounding; for example, density 3.0 gives 540, so a
        // 1920-pixel-high screen leaves 1380 for the content.
        int top = (int) (180 * displayMetrics.density + 0.5f);
        int content_height = height - top;
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, content_height);
        View view = View.inflate(context, R.layout.empty_mi_liao, null);
        view.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
        // Horizontal padding scales with screen width against a 1080-pixel base: 1080 wide gives
        // 110 px on each side, and 720 wide gives 73.
        float scale = width / 1080.0f;
        TextView textView = (TextView) view.findViewById(R.id.text_miliao);
        textView.setPadding((int)(110.0f * scale), 0, (int)(110.0f * scale), 0);
        textView.setLineSpacing(10.0f, 1.0f);
        addView(view, params);
    }
}
