/*
 * Stacks two full-screen-width children vertically on a light gray background: a
 * ListItemRelyInfoNoComment and a 10 dp gray spacer below it. Both are built once, when either
 * constructor calls buildLayout.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalmelia.R;

public class ListItemReplyInfoNoCommentNew extends LinearLayout{
    private View commentView, spacerView;
    
    private Context context;
    
    public ListItemReplyInfoNoCommentNew(Context context) {
        super(context);
        this.context = context;
        buildLayout(context);
    }
    
    public ListItemReplyInfoNoCommentNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildLayout(context);
    }
    
    public void buildLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density = dm.density;
        
        commentView = new ListItemRelyInfoNoComment(context);
        // The row is fixed at the height the child reports from getCollapsedHeight, not at wrap
        // content, so the row's size does not follow the child's own measurement.
        int viewHeight = ((ListItemRelyInfoNoComment)commentView).getCollapsedHeight();
        
        LayoutParams params_like = new LayoutParams(screenWidth, viewHeight);
        addView(commentView, params_like);
        
        spacerView = new RelativeLayout(context);
        // 10 dp is 30 px at density 3; the spacer uses the parent's background color, so it reads
        // as a gap between rows.
        LayoutParams params_spacer = new LayoutParams(screenWidth, (int)(10*density));
        spacerView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
        addView(spacerView, params_spacer);
    }
}
