/*
 * Dot page indicator drawn on top of an ImageView. init converts the dp sizes to pixels with the
 * display density. setCurrentAndCount stores a valid current page and page count and triggers a
 * redraw, and onDraw then draws one dot per page, the current one in selectedPaint. The row is
 * centered on the display width, not on the view's own width.
 */
package com.dalmelia.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ViewpagerIndicator extends ImageView {

	private static int dotSpacingDp = 12;
	private static int dotRadiusDp = 3;

	private int dotSpacing;
	private int dotRadius;

	private Context context;

	private int dotCount = 1;
	private int currentDot = 0;
	private Paint selectedPaint = new Paint();
	private Paint unselectedPaint = new Paint();

	/**
	 * Example at density 2 with 3 dots: spacing 24 and radius 6, so the row takes 3 * 6 + 2 * 24 =
	 * 66 pixels, and a 1080 pixel screen gives startX (1080 - 66) / 2 = 507.
	 */
	private int computeStartX() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int pixelsWidth = dm.widthPixels;
		int paddingPixels = dotSpacing * (dotCount - 1);
		int dotPixelsWidth = dotRadius * dotCount;
		int startX = (pixelsWidth - (dotPixelsWidth + paddingPixels)) / 2;
		return startX;
	}

	public ViewpagerIndicator(Context context) {
		super(context);
		init(context);
	}

	public ViewpagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewpagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		selectedPaint.setColor(0xFF9B70DB);
		unselectedPaint.setColor(0xFFCBCCCB);
		selectedPaint.setAntiAlias(true);
		unselectedPaint.setAntiAlias(true);

		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		dotSpacing = (int) (ViewpagerIndicator.dotSpacingDp * dm.density);
		dotRadius = (int) (ViewpagerIndicator.dotRadiusDp * dm.density);
	}

	/**
	 * Sizes are in dp; the new pixel values are used on the next draw.
	 */
	public void setDotSizes(float radius, float spaceBetween) {
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		dotSpacing = (int) (spaceBetween * dm.density);
		dotRadius = (int) (radius * dm.density);
	}

	public void setColors(int selectedColor, int unselectedColor) {
		selectedPaint.setColor(selectedColor);
		unselectedPaint.setColor(unselectedColor);
	}

	public void setCurrentAndCount(int currentA, int countA) {
		// Invalid pairs such as (0, 0) or (3, 3) are ignored and the previous state is kept.
		if (currentA < 0 || countA <= 0 || currentA >= countA) {
			return;
		}

		currentDot = currentA;
		dotCount = countA;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A single page draws no dots.
		if (dotCount <= 1) {
			return;
		}
		float cY = (getHeight() - dotRadius) / 2;
		int startx = computeStartX();
		for (int i = 0; i < dotCount; i++) {
			if (i == currentDot) {
				// Dot i is centered at startx + i * (radius + spacing); with the numbers above
				// that is x = 507, 537, 567.
				canvas.drawCircle(startx + dotRadius * i + dotSpacing * i, cY,
						dotRadius, selectedPaint);
			} else {
				canvas.drawCircle(startx + dotRadius * i + dotSpacing * i, cY,
						dotRadius, unselectedPaint);
			}
		}
	}
}
