/*
 * Builds the empty-state view for when nothing has been published yet: a gray background with one
 * centered line of light text saying so. Both constructors call buildViews, which sizes the inner
 * area from the screen height. bindHolder and bindHost register the view with whichever holder
 * type the list uses.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.myweimi.ReplyViewHolder;

public class ListItemMyTopicsEmpty extends RelativeLayout{

    private RelativeLayout root;
    private final int emptyId = 10003;
    private TextView emptyText;
    private ImageView icon;

    public ListItemMyTopicsEmpty(Context context) {
        super(context);
        buildViews(context);
    }

    public ListItemMyTopicsEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }


    public void buildViews(final Context context){

        setBackgroundColor(getResources().getColor(R.color.low_gray_bk));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int emptyTop = (int)(240 * density);

        // Screen height less 113dp and 100dp. At density 3 on a 1920px screen this gives 1920 -
        // 339 - 300 = 1281px, and the text is centered within it.
        int rootHeight = screenHeight - (int)(113 * density) - (int)(100 * density);

        root = new RelativeLayout(context);

        emptyText = new TextView(context);
        emptyText.setText("还没有发表微密");
        // Transparent, so the gray background shows around the text.
        emptyText.setBackgroundColor(getResources().getColor(R.color.transparent));
        RelativeLayout.LayoutParams paramsm0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsm0.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyText.setSingleLine();
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyText.setTextColor(getResources().getColor(R.color.text_light_gray));
        root.addView(emptyText, paramsm0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, rootHeight);
        addView(root, params);
    }

    /**
     * The holder must be non-null, since it is dereferenced directly.
     */
    public void bindHolder(ListItemViewHolder holder){
        holder.rootView = this;
    }

    public void bindHost(ReplyViewHolder holder){
        holder.container = this;
    }
}
