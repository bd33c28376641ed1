/*
 * ImageView that takes bitmaps as a BitmapConsumer and shows them clipped to rounded corners at
 * the fixed width and height given to its constructor.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.dalmelia.socialcircle.BitmapConsumer;

public class RoundBitmapImageView extends ImageView implements BitmapConsumer {
	private int width;
	private int height;
	
    public RoundBitmapImageView(Context context, int width, int height) {
		super(context);
		
		this.width = width;
		this.height = height;
	}

    @Override
	public void setBitmap(Bitmap bitmap) {
		// The radius of 5 is scaled by screen density inside the helper; on a null result the
		// current image stays and only a log line is written.
		Bitmap tmp = RoundedBitmapUtil.createRoundCornerBitmap(bitmap, width, height, 5);
		if(tmp!=null){
      	  Log.e("roundimage", "done");
      	  setImageBitmap(tmp);
        }else{
      	  Log.e("roundimage", "null");
        }
	}
}
