/*
 * A TextView that draws its text twice for an outlined look: first in the stroke colour with a
 * thick FILL_AND_STROKE paint, then in the fill colour with zero stroke on top. The colours are
 * swapped during drawing by writing TextView's private current-colour field through reflection.
 * The setters only store values, so callers must invalidate to see a change.
 */
package com.dalmelia.weimicreate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class StrokeText extends TextView {

	public StrokeText(Context context) {
		super(context);
	}

	public StrokeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StrokeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private float strokeWidth = 1.0f;
	private int strokeColor = 0xFF000000;
	private int fillColor = 0xFFFFFFFF;

	/**
	 * If the field cannot be found or set, the exception is printed and drawing uses the previous
	 * colour.
	 */
	private void setRawTextColor(int fillColor) {
		try {
			Field _fillColor = TextView.class
					.getDeclaredField("mCurTextColor");
			_fillColor.setAccessible(true);
			_fillColor.set(this, fillColor); 
			_fillColor.setAccessible(false);
		} catch (NoSuchFieldException e) { 
			e.printStackTrace(); 
		} catch (IllegalArgumentException e) { 
			e.printStackTrace(); 
		} catch (IllegalAccessException e) {
			e.printStackTrace(); 
		} 
	}

	public void setStrokeWidth2(float w) {
		strokeWidth = w;
	}

	public void setStroke(float width, int strokeColor) {
		this.strokeWidth = width;
		this.strokeColor = strokeColor;
	}

	public void setColors(int strokeColor, int fillColor) {
		this.strokeColor = strokeColor;
		this.fillColor = fillColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A width of 0 or less skips the outline pass and draws the fill only.
		if (strokeWidth > 0) { // stroke
			setRawTextColor(strokeColor);
			this.getPaint().setStrokeWidth(strokeWidth);
			this.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
			super.onDraw(canvas);
			setRawTextColor(fillColor); // fill
			// Resetting the width to 0 makes the second pass cover only the glyph shapes, leaving
			// the wider first pass visible as the outline.
			this.getPaint().setStrokeWidth(0);
			this.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		} else {
			setRawTextColor(fillColor);
		}
		super.onDraw(canvas);
	}
}
