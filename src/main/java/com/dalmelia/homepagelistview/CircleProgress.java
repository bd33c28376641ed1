/*
 * A circular progress view that paints up to three arcs over the same bounds, start angle and fill
 * mode, all held by a CircleProgressDrawer. Styled attributes fill in the maximum, the filled
 * flag, stroke width, colour and inset when the view is inflated. Progress values are clamped to
 * zero..max and turned into sweep angles in onDraw. onMeasure makes the view square and caches the
 * background, and onSizeChanged passes the new size to the drawer. Colour changes go through a
 * CircleAnimator.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalmelia.StyleableRes;

public class CircleProgress extends View {

	private CircleProgressDrawer arcDrawer;
	private CircleAnimator paintHelper;

	private static final int DEFAULT_MAX = 100;
	private static final int DEFAULT_SECONDARY = 10;
	private static final int DEFAULT_PAINT_COLOR = 0xFFA2A5B3;
	private static final boolean INDETERMINATE_DEFAULT = false;
	private static final int DEFAULT_STROKE_WIDTH = 10;

	/**
	 * Upper bound for both progress values and the divisor for every sweep angle; initHelpers sets
	 * 100 and attribute index 0 may replace it.
	 */
	int max;

	private float progress;

	private int secondaryProgress;

	private Drawable background;

	public CircleProgress(Context context) {
		super(context);
		initHelpers();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelpers();
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableRes.circleProgress);
		// Indices 0 to 4 are positions inside StyleableRes.circleProgress, so they must follow
		// that array's order.
		max = a.getInteger(0, DEFAULT_MAX);
		boolean filled = a.getBoolean(1, INDETERMINATE_DEFAULT);
		int strokeWidth = a.getInt(2, DEFAULT_STROKE_WIDTH);
		arcDrawer.setFilled(filled);
		// The stroke width is only applied to an outlined ring; a filled arc skips it.
		if (!filled) {
			arcDrawer.setStrokeWidth(strokeWidth);
		}
		int paintColor = a.getColor(3, DEFAULT_PAINT_COLOR);
		Log.i("", "paintColor = " + Integer.toHexString(paintColor));
		arcDrawer.setColor(paintColor);
		arcDrawer.inset = a.getInt(4, DEFAULT_SECONDARY);
		// Recycled only after all five reads, since the TypedArray cannot be read afterwards.
		a.recycle();
	}

	/**
	 * Same attribute reading as the two-argument constructor, with a default style passed to the
	 * superclass.
	 */
	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHelpers();
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableRes.circleProgress);
		max = a.getInteger(0, DEFAULT_MAX);
		boolean filled = a.getBoolean(1, INDETERMINATE_DEFAULT);
		int strokeWidth = a.getInt(2, DEFAULT_STROKE_WIDTH);
		arcDrawer.setFilled(filled);
		if (!filled) {
			arcDrawer.setStrokeWidth(strokeWidth);
		}
		int paintColor = a.getColor(3, DEFAULT_PAINT_COLOR);
		Log.i("", "paintColor = " + Integer.toHexString(paintColor));
		arcDrawer.setColor(paintColor);
		arcDrawer.inset = a.getInt(4, DEFAULT_SECONDARY);
		a.recycle();
	}

	/**
	 * Must run before the attributes are read, because the constructors configure arcDrawer
	 * straight after it.
	 */
	private void initHelpers() {
		arcDrawer = new CircleProgressDrawer(this);
		paintHelper = new CircleAnimator(this);
		max = DEFAULT_MAX;
		progress = 0;
		secondaryProgress = 0;
	}

	public synchronized float getProgress() {
		return progress;
	}

	/**
	 * Clamps into [0, max]; with max 100, 130 becomes 100 and -5 becomes 0. invalidate schedules a
	 * redraw with the new value.
	 */
	public synchronized void setProgress(float progress) {
		this.progress = progress;
		if (this.progress < 0) {
			this.progress = 0;
		}
		if (this.progress > max) {
			this.progress = max;
		}
		invalidate();
	}

	/**
	 * Same clamping as setProgress, but for the integer secondary value.
	 */
	public synchronized void setSecondaryProgress(int secondaryProgress) {
		this.secondaryProgress = secondaryProgress;
		if (this.secondaryProgress < 0) {
			this.secondaryProgress = 0;
		}
		if (this.secondaryProgress > max) {
			this.secondaryProgress = max;
		}
		invalidate();
	}

	public synchronized int getSecondaryProgress() {
		return secondaryProgress;
	}

	/**
	 * Hands the colour to the animator instead of setting a paint directly.
	 */
	public void setPaintColor(int color) {
		paintHelper.start(color);
	}

	public void reset() {
		paintHelper.stop();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// full circle track, drawn only when no background drawable is set
		if (background == null) {
			canvas.drawArc(arcDrawer.bounds, 0, 360, arcDrawer.filled, arcDrawer.highlightPaint);
		}
		// The cast avoids integer division; secondary 25 of max 100 sweeps 90 degrees. It is drawn
		// before the primary arc so the primary paints over it.
		float angle = 360.0f * ((float) secondaryProgress / max);
		canvas.drawArc(arcDrawer.bounds, arcDrawer.startAngle, angle, arcDrawer.filled, arcDrawer.translucentPaint);
		// With progress 37.5 and max 100 the sweep is 135 degrees from arcDrawer.startAngle.
		angle = 360.0f * (progress / max);
		canvas.drawArc(arcDrawer.bounds, arcDrawer.startAngle, angle, arcDrawer.filled, arcDrawer.paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Cached here so onDraw knows whether to paint the track.
		background = getBackground();
		if (background != null) {
			width = background.getMinimumWidth();
		}
		// The same width goes into both dimensions, so the view is square.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Lets the drawer recompute the arc bounds from the new pixel size.
		arcDrawer.setBounds(w, h);
	}

}
