/*
 * Builds ARGB_8888 bitmaps by drawing a shape and compositing with PorterDuff modes.
 * createRoundBitmap paints a filled rounded rectangle and cuts its inner area away with DST_OUT,
 * leaving a frame; createCircleBitmap and createRoundCornerBitmap paint a mask and draw the input
 * scaled into it with SRC_IN. Corner radius and border are scaled from dp by display density, and
 * an allocation or drawing error returns null.
 */
package com.dalmelia.mimo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.dalmelia.loadimage.MyApplication;

public class RoundedBitmapUtil {
	
	public static Bitmap createRoundBitmap(int width, int height, int cornerRadius, int borderWidth, int color){
		DisplayMetrics displayMetrics = MyApplication.getInstance().getResources().getDisplayMetrics();
		
		// Scales dp to pixels: radius 5 at density 2 gives 10.
		int radius = (int)(cornerRadius*displayMetrics.density);
		int border = (int)(borderWidth*displayMetrics.density);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		Bitmap bitmap = null;
		try{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}catch(Throwable e){
			
		}
		// If allocation failed, bitmap is null and the Canvas constructor throws, so the catch
		// returns null.
		try{
			Canvas canvas = new Canvas(bitmap);
	  		RectF rectF = new RectF(0, 0, width, height);
	  		paint.setColor(color);
	  		
	  		canvas.drawRoundRect(rectF, radius, radius, paint);
	  		
	  		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	  		// Drawing this inner rectangle with DST_OUT erases it, so a 100 by 100 bitmap with a 4
	  		// px border keeps a frame around a 92 by 92 hole.
	  		rectF = new RectF(border, border, width-border, height-border);
	  		canvas.drawRoundRect(rectF, radius, radius, paint);
		}catch(Throwable e){
			bitmap = null;
		}
		
		return bitmap;
	}
	
    public static Bitmap createCircleBitmap(Bitmap input, int radius){
      Bitmap output = null;

      if(input!=null){
	      Paint paint = new Paint();
	      paint.setAntiAlias(true);
	      // The output is a square of twice the radius; the input is stretched to it whatever its
	      // aspect ratio.
	      int w = radius*2, h = radius*2;
	      
	      try{
	    	  output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	      }catch(Throwable e){
	    	  
	      }
	      try{
	    	  Canvas canvas = new Canvas(output);
	    	  canvas.drawCircle(radius, radius, radius, paint);
	    	  
	    	  // SRC_IN keeps the input only where the circle was painted, so the corners stay
	    	  // transparent.
	    	  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    	  
	    	  canvas.drawBitmap(input, new Rect(0, 0, input.getWidth(), input.getHeight()), new RectF(0, 0, radius*2, radius*2), paint);
	      }catch(Throwable e){
	    	  output = null;
	      }
      }
      return output;
    }
    
    public static Bitmap createRoundCornerBitmap(Bitmap input, int width, int height, int radius){
		Bitmap output = null;

		if(input!=null){
			// The radius argument is in dp and is converted to pixels here.
			radius = (int)(radius * MyApplication.getInstance().getResources().getDisplayMetrics().density);
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			try{
				output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}catch(Throwable e){

			}
			try{
				Canvas canvas = new Canvas(output);
				RectF rect=new RectF(0, 0,width,height);
				canvas.drawRoundRect(rect, radius, radius, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

				// The whole input is stretched to width by height, then clipped by the rounded
				// mask.
				canvas.drawBitmap(input, new Rect(0, 0, input.getWidth(), input.getHeight()), rect, paint);
			}catch(Throwable e){
				output = null;
			}
		}
		return output;
	}
}
