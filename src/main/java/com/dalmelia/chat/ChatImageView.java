/*
 * ImageView that draws a loading overlay over a bitmap given through setImage: a dim band at the
 * top that shrinks as progress grows, and a centred percentage label. setProgress clamps the
 * value, forces the loading state and remeasures the label. The two state setters switch which
 * overlay onDraw paints. The cached text width and height must be remeasured whenever the text or
 * the text size changes.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalmelia.weimicreate.MediaUtils;

/*
 * For figuring out progress bar.
 */
public class ChatImageView extends ImageView {
	ChangeNotifier updateObservable = new ChangeNotifier();

	public static int STATE_IDLE 	= 1;
	public static int STATE_SELECTED = 2;
	public static int STATE_LOADING 	= 3;
	
	private String progressText = "0%";
	private Paint textPaint = new Paint();
	private Paint dimPaint = new Paint();
	private Paint overlayPaint = new Paint();
	private int textWidth = 0;
	private int textHeight = 0;
	private int progress = 0;
	/**
	 * Starts in the loading state, so a new view shows the 0% label until a state setter moves it.
	 */
	private int state = STATE_LOADING;
	private Bitmap image = null;
	private boolean highlighted = false;
	
	public ChatImageView(Context context) {
		super(context);
		initPaints();
	}

	public ChatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ChatImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	 
	public ChangeNotifier helper = new ChangeNotifier();
	
	private void initPaints() {
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(42.0f);
		dimPaint.setColor(0x50000000); // for dimming the image 
		overlayPaint.setColor(0x3C000000);
		measureTextHeight();
		measureTextWidth();
	}
	
	private void measureTextHeight() {
		// The height spans the font's ascent to descent, whatever the text.
		textHeight = (int) (textPaint.descent() - textPaint.ascent());
	}
	
	private void measureTextWidth() {
		// Sums the per-character widths, each truncated to int, so the total can fall a few pixels
		// short of the real width.
		float[] widths = new float[progressText.length()];
		textPaint.getTextWidths(progressText, widths);
		textWidth = 0;
		for (int i = 0; i < widths.length; ++i) {
			textWidth += (int)widths[i];
		}
	}
	
	public void setProgress(int aProgress) {
		
		// Clamped to 0..100 after being stored, so 130 becomes 100 and shows 100%.
		progress = aProgress;
		state = STATE_LOADING;
		
		if (progress > 100)
			progress = 100;
		if (progress < 0)
			progress = 0;
		setProgressText(Integer.valueOf(progress).toString() + "%");
	}
	
	public void updateTextSize(int size, Context context) {
		// Converts size with MediaUtils.dipToPx, then remeasures both text dimensions so the label
		// stays centred.
		float textSize = MediaUtils.dipToPx(context, 2, size);
		textPaint.setTextSize(textSize);
		measureTextWidth();
        measureTextHeight();
	}
	
	public void setImage(Bitmap aImage) {
		image = aImage;
	}
	
	protected void setProgressText(String text) {
		progressText = text;
		measureTextWidth();
		invalidate();
	}
	
	
	
	public void setOverlayState(int newState) {
		// Ignored while idle, so only setDoneState or setProgress can leave STATE_IDLE.
		if (state == STATE_IDLE)
			return;
		
		state = newState;
		invalidate();
	}
	
	public void setDoneState(int newState) {
		// Ignored while selected, so only setOverlayState or setProgress can leave STATE_SELECTED.
		if (state == STATE_SELECTED)
			return;
		
		state = newState;
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		
		if (state == STATE_LOADING) {
			
			if (image != null)
				canvas.drawBitmap(image, paddingLeft, paddingTop, overlayPaint);
			
			// Partial progress dims only the unloaded band, 0% dims the whole bitmap, and 100%
			// leaves it undimmed. The same rect serves as bitmap source and destination, so bitmap
			// pixels map one-to-one onto the view.
			if (progress < 100 && progress > 0) {
				// Dims the part not yet loaded, from the top down. Height 250 at 40% gives
				// 250*40/100 = 100, so the dim ends at 150 minus padding.
				Rect aRect = new Rect(paddingLeft, paddingTop, width - paddingRight, height - height*progress/100 - paddingBottom);
				if (image != null)
					canvas.drawBitmap(image, aRect, aRect, dimPaint);
			}
			
			if (progress == 0) {
				if (image != null)
					canvas.drawBitmap(image, paddingLeft, paddingTop, dimPaint);
			}
			
			// x centres the cached text width, and y places the baseline at mid-height, so the
			// glyphs sit just above the centre.
			canvas.drawText(progressText, (width-textWidth)/2, height/2, textPaint);
			
		} else if (state == STATE_IDLE) {
			
			if (highlighted)
				canvas.drawBitmap(image, paddingLeft, paddingTop, overlayPaint);
			
		} else if (state == STATE_SELECTED) {
			
			if (image != null)
				canvas.drawBitmap(image, paddingLeft, paddingTop, overlayPaint);
		}
	}
}
