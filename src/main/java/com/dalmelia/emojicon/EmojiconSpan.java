/*
 * Text span that draws a drawable resource as a square of the given size. Both getSize and draw go
 * through getDrawable, which loads the drawable, sets its bounds and caches it. getSize reports
 * the width and reshapes the line metrics around the drawable. draw centres it between top and
 * bottom and adds any vertical offset.
 */
package com.dalmelia.emojicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class EmojiconSpan extends DynamicDrawableSpan {

    private final Context context;

    private final int resourceId;

    private final int size;

    /**
     * Loaded lazily by getDrawable and reused on later calls.
     */
    private Drawable drawable;

    private int verticalOffset;

    public EmojiconSpan(Context context, int resourceId, int size, int verticalOffset) {
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        canvas.save();

        // Example: with top 0, bottom 60 and a 40-pixel drawable, (60-0-40)/2+0 = 10, which leaves
        // 10 pixels above and 10 below.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top; // balance emoji in text by default
        if(verticalOffset != 0) {
            transY+=verticalOffset;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {

        context.getResources().getDisplayMetrics();

        if (drawable == null) {
            // If loading throws, the error is swallowed and drawable stays null, so the next call
            // tries to load it again.
            try {
                drawable = context.getResources().getDrawable(resourceId);
                drawable.setBounds(0, 0, size, size);
            }catch(Throwable e){}
        }

        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // center the drawable around the text line
            int pfmSpan = pfm.bottom - pfm.top;
            int dSpan = rect.bottom - rect.top;
            // Example: a 40-pixel drawable and a 20-pixel font span give ascent -(20+5) = -25 and
            // bottom 20-5 = 15, so the line is 40 pixels tall.
            fm.ascent = -(dSpan/2 + pfmSpan/4);
            fm.top = fm.ascent;
            fm.bottom = dSpan/2 - pfmSpan/4;
            fm.descent = fm.bottom;
        }

        // Bounds start at 0, so the right edge equals size.
        return rect.right;
    }
}
