/*
 * A LinearLayout that reports each size change to a HeightChangedListener. onLayout and onMeasure
 * only call the superclass. When a listener is set, each onSizeChanged starts a new thread running
 * HeightChangeRunnable with the new and old width and height. ActivityAddFriend installs its
 * ScrollThresholdListener through setSizeChangeListener.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 
 * 搜索时用到的layout
 * 
 */
public class HeightChangedLayout extends LinearLayout
{

    public HeightChangedLayout(Context context)
    {
        super(context);

    }

    public HeightChangedLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public HeightChangedLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Null means size changes are not reported and no thread is started.
     */
    HeightChangedListener sizeListener = null;

    public void setSizeChangeListener(HeightChangedListener listener)
    {
        sizeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // 在新线程中通知尺寸变化
        if (this.sizeListener != null)
        {
            // A fresh thread is started for every change. Android only allows views to be changed
            // on the UI thread, so any view update made from the listener must be posted back, for
            // example through a Handler.
            new Thread(new HeightChangeRunnable(this, w, h, oldw, oldh)).start();
        }
    }
}
