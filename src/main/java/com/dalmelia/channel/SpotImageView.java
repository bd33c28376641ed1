/*
 * ImageView that paints a filled, anti-aliased circle of one colour over its normal image, and is
 * sized to exactly diameter pixels square. setupSpot stores the diameter, radius and paint used by
 * onDraw and onMeasure. The XML constructors use a diameter of 10 and the platform darker_gray
 * colour.
 */
package com.dalmelia.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SpotImageView extends ImageView{
	private int diameter,
				radius,
				color;
	private Paint paint = null;
	
	public SpotImageView(Context context, int diameter, int color) {
		super(context);
		setupSpot(context, diameter, color);
	}
	
	/**
	 * Must use this constructor in xml
	 */
	public SpotImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		int defaultColor = context.getResources().getColor(android.R.color.darker_gray);
		setupSpot(context, 10, defaultColor);
	}
	
	/**
	 * Must use this constructor in xml
	 */
	public SpotImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		int defaultColor = context.getResources().getColor(android.R.color.darker_gray);
		setupSpot(context, 10, defaultColor);
	}
	
	private void setupSpot(Context context, int diameter, int color){
		this.diameter = diameter;
		// Integer halving: a diameter of 7 gives radius 3, so the circle is 6px wide inside a 7px
		// box.
		radius = diameter / 2;
		this.color = color;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(this.color);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(radius, radius, radius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent result is discarded; the view is always diameter by diameter, whatever its
		// layout params ask.
		setMeasuredDimension(diameter, diameter);
	}
}
