/*
 * Draws a progress bar as two rounded rectangles, a full-size track and a fill inset by one pixel
 * whose right edge follows progress, using the width and height given to the constructor.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundRectProgressView extends View{
	int progress = 0;
	int width;
	int height;
	
	public RoundRectProgressView(Context context, int width, int height) {
		super(context);
		
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Clamps to 0 to 100, so 150 becomes 100 and -5 becomes 0, then requests a redraw.
	 */
	public void setProgress(int n){
		progress = n;
		if(progress>100){
			progress = 100;
		}
		if(progress<0){
			progress = 0;
		}
		invalidate();
	}
			
    @Override
    protected void onDraw(Canvas canvas) {
    	RectF rectF = new RectF(0, 0, width, height);
    	
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setColor(0x73000000);
    	// A corner radius of half the height makes both ends fully round.
    	canvas.drawRoundRect(rectF, height/2, height/2, paint);
    	
    	paint.setColor(0xffd9d9d9);
    	rectF.left += 1;
    	rectF.top += 1;
    	if(progress>=100){
    		rectF.right = width-1;
    	}else{
    		// With width 101 and progress 50, the right edge is 100*50/100 = 50.
    		rectF.right = (width-1)*progress/100;
    	}
    	rectF.bottom = height-1;
    	canvas.drawRoundRect(rectF, height/2, height/2, paint);
    	
		super.onDraw(canvas);
    }
}
