/*
 * Image span that centres its drawable on the text line. getSize reports the drawable's width and
 * sets the font metrics around the drawable's midpoint. draw translates the canvas so the drawable
 * sits centred between top and bottom, raised by an offset scaled to screen density.
 */
package com.dalmelia.miyou;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.dalmelia.CommonUtils;

public class VerticalCenterImageSpan extends ImageSpan {
	
	private int offset = 0;
	
	public VerticalCenterImageSpan(Drawable b) {
		super(b);
		// The density is doubled before the cast, so density 1.5 gives (int)(1.5 * 2) = 3 pixels.
		offset = (int)(CommonUtils.getDensity() * 2);
	}

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        // Example: with top 0, bottom 40 and a drawable bottom of 20, transY is (40 - 0 - 20) / 2
        // + 0 = 10. At density 2 the offset of 4 then raises it to 6.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        transY -= offset;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
    
    @Override    
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) { 
    	Drawable d = getDrawable();     
        Rect rect = d.getBounds(); 
        if (fm != null) { 
            FontMetricsInt fmPaint = paint.getFontMetricsInt(); 
            int fontHeight = fmPaint.bottom - fmPaint.top; 
            int drHeight = rect.bottom - rect.top; 
            // Example: a drawable 40 high and a font 20 high give top 20 - 5 = 15 and bottom 20 +
            // 5 = 25. Ascent and top become -25, and descent and bottom become 15.
            int top = drHeight / 2 - fontHeight / 4; 
            int bottom = drHeight / 2 + fontHeight / 4; 
            fm.ascent = -bottom; 
            fm.top = -bottom; 
            fm.bottom = top; 
            fm.descent = top; 
        } 
        // rect.right equals the drawable's width only when its bounds start at left 0.
        return rect.right; 
    } 
    
}
