/*
 * ImageView that is dragged and pinch-zoomed by moving its own frame within the parent rather than
 * by changing an image matrix. onTouchEvent sends the first finger to drag setup, a second finger
 * to zoom setup and moves to moveTouch. moveTouch either re-lays out the frame or rescales it
 * through zoomBy. The zoom limits come from the bitmap given to setImageBitmap. The edge flags set
 * by zoomBy decide on which axis dragging is allowed, and the edge tests use viewWidth and
 * viewHeight, which change only through their setters.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ChatBigImageZoom extends ImageView {

	private ZoomAnimationTask zoomTask;
	private ScaleAnimation scaleAnimation;

	// Last position of the frame
	private int frameTop;
	private int frameRight;
	private int frameBottom;
	private int frameLeft;
	/**
	 * The first layout bounds, recorded once; -1 means they are not yet recorded.
	 */
	int initialTop = -1;
	int initialRight = -1;
	int initialBottom = -1;
	int initialLeft = -1;
	private int bitmapWidth;
	private int bitmapHeight;
	private int viewHeight;
	private int viewWidth;
	/**
	 * Zoom limits from the bitmap: three times its size to grow, half its size to shrink.
	 */
	private int maxZoomWidth;
	private int maxZoomHeight;
	private int centerWidth;
	private int centerHeight;
	private TouchMode touchMode = TouchMode.NONE;
	private int dragStartX;
	private int dragStartY;
	private float startDistance;
	private float currentDistance;
	private float scale;
	/**
	 * Set when the frame covers the parent on that axis; a drag moves the frame only along axes
	 * whose flag is set.
	 */
	private boolean atVerticalEdge = false;
	private boolean atHorizontalEdge = false;
	/**
	 * Set when a shrink leaves both edge flags off; the next ACTION_POINTER_UP then animates the
	 * frame back.
	 */
	private boolean needsRecenter = false;
	Activity hostActivity;

	public ChatBigImageZoom(Context context) {
		super(context);
	}

	public ChatBigImageZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatBigImageZoom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
		super.onLayout(isChanged, left, top, right, bottom);
		// Only the first call records bounds, so later zoom and drag layouts never overwrite the
		// initial frame.
		if (initialTop == -1){
			initialTop = top;
			initialLeft = left;
			initialBottom = bottom;
			initialRight = right;
		}
	}
	
	/**
	 * Returns frame to it's original position and dimensions
	 */
	public void animateBack() {
		// Starts a ZoomAnimationTask from the current frame and viewWidth, and clears
		// needsRecenter so a later finger lift does not start another one.
		zoomTask = new ZoomAnimationTask(this, viewWidth, getWidth(), getHeight());
		zoomTask.setClip(getLeft(), getTop(), getRight(), getBottom());
		zoomTask.execute();
		needsRecenter = false;
	}

	/**
	 * Scales the ImageView by given scale factor around its center.
	 * 
	 * @param scale a scale factor
	 */
	void zoomBy(float scale) {
		// Each side moves by a quarter of the size change. For a 400 px frame and scale 1.2,
		// scaleX = (int)(400*0.2)/4 = 20, so each side moves out 20 px: 40 px in all, half of the
		// 80 px the factor implies.
		int scaleX = (int) (getWidth() * Math.abs(1.0f - scale)) / 4;
		int scaleY = (int) (getHeight() * Math.abs(1.0f - scale)) / 4;

		// Growth stops once the width passes three times the bitmap width, and shrinking stops
		// once it drops below half. Each check sees only the width before the step, so one step
		// can overshoot either limit.
		if (scale > 1.0f && getWidth() <= maxZoomWidth) { // scale up
			frameLeft = getLeft() - scaleX;
			frameTop = getTop() - scaleY;
			frameRight = getRight() + scaleX;
			frameBottom = getBottom() + scaleY;
			setFrame(frameLeft, frameTop, frameRight, frameBottom);
			if (frameTop <= 0 && frameBottom >= viewHeight) { // vertical edges
																// reached
				atVerticalEdge = true;
			} else {
				atVerticalEdge = false;
			}

			if (frameLeft <= 0 && frameRight >= viewWidth) { // horizontal edges
																// reached
				atHorizontalEdge = true;
			} else {
				atHorizontalEdge = false;
			}
		} else if (scale < 1.0f && getWidth() >= centerWidth) { // scale down
			frameLeft = getLeft() + scaleX;
			frameTop = getTop() + scaleY;
			frameRight = getRight() - scaleX;
			frameBottom = getBottom() - scaleY;

			// If the frame covered the parent vertically, a shrink that would open a gap pins that
			// side to the edge and moves the other side by the whole height loss. If that side
			// then falls inside too, it is pinned and the vertical flag cleared.
			if (atVerticalEdge && frameTop > 0) { // may move too much to the
													// bottom
				frameTop = 0;
				frameBottom = getBottom() - (scaleY * 2);
				if (frameBottom < viewHeight) { // hit bottom edge
					frameBottom = viewHeight;
					atVerticalEdge = false;
				}
			}
			if (atVerticalEdge && frameBottom < viewHeight) { // may move too
																// much to the
																// top
				frameBottom = viewHeight;
				frameTop = getTop() + (scaleY * 2);
				if (frameTop > 0) { // hit top edge
					frameTop = 0;
					atVerticalEdge = false;
				}
			}

			// The same pinning on the horizontal axis, using >= and <= so a side exactly on an
			// edge is also pinned.
			if (atHorizontalEdge && frameLeft >= 0) { // may move too much to the
													// right
				frameLeft = 0;
				frameRight = getRight() - (scaleX * 2);
				if (frameRight <= viewWidth) { // hit right edge
					frameRight = viewWidth;
					atHorizontalEdge = false;
				}
			}
			if (atHorizontalEdge && frameRight <= viewWidth) { // may move too
																// much to the
																// left
				frameRight = viewWidth;
				frameLeft = getLeft() + (scaleX * 2);
				if (frameLeft >= 0) { // hit left edge
					frameLeft = 0;
					atHorizontalEdge = false;
				}
			}

			// Both branches set the same frame; only the case with no edge flag asks for a
			// recenter on finger lift.
			if (atHorizontalEdge || atVerticalEdge) {
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
			} else {
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
				needsRecenter = true;
			}
		}
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public void setHostActivity(Activity hostActivity) {
		this.hostActivity = hostActivity;
	}

	void startDrag(MotionEvent event) {
		touchMode = TouchMode.DRAG;
		dragStartX = (int) event.getRawX();
		dragStartY = (int) event.getRawY();

		// The grab offset inside the frame: x comes from the view-relative X, and y from the raw Y
		// minus the frame top.
		lastTouchXinImage = (int) event.getX();
		lastTouchYonImage = dragStartY - getTop();
	}
	private int lastTouchXinImage;
	private int lastTouchYonImage;
	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	void startZoom(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			touchMode = TouchMode.ZOOM;
			startDistance = spacing(event);
		}
	}

	void moveTouch(MotionEvent event) {
		int left;
		int top;
		int right;
		int bottom;

		if (touchMode == TouchMode.DRAG) {
			// Places the frame so the grabbed point sits under the finger's last raw position,
			// then clamps it on each axis.
			left = dragStartX - lastTouchXinImage;
			right = dragStartX + getWidth() - lastTouchXinImage;
			top = dragStartY - lastTouchYonImage;
			bottom = dragStartY - lastTouchYonImage + getHeight();

			// An axis without its edge flag keeps its current bounds, so a frame that does not
			// cover the parent on either axis is never moved.
			if (atHorizontalEdge) {
				if (left >= 0) { // left frame edge reached
					left = 0;
					right = getWidth();
				}
				if (right <= viewWidth) { // right frame edge reached
					right = viewWidth;
					left = viewWidth - getWidth();
				}
			} else {
				left = getLeft();
				right = getRight();
			}

			if (atVerticalEdge) {
				if (top >= 0) { // top frame edge reached
					top = 0;
					bottom = getHeight();
				}
				if (bottom <= viewHeight) { // bottom frame edge reached
					bottom = viewHeight;
					top = viewHeight - getHeight();
				}
			} else {
				top = getTop();
				bottom = getBottom();
			}

			if (atHorizontalEdge || atVerticalEdge) {
				setFrameBounds(left, top, right, bottom);
			}

			// The raw position is stored after the layout, so the next move places the frame from
			// this event's point.
			dragStartX = (int) event.getRawX();
			dragStartY = (int) event.getRawY();
		} else if (touchMode == TouchMode.ZOOM) {
			currentDistance = spacing(event);
			// Changes of 5 px or less are ignored. The reference distance is updated only after a
			// step, so small motions add up until they pass the threshold; a start of 200 and a
			// current value of 240 give scale 1.2.
			if (Math.abs(currentDistance - startDistance) > 5f) {
				scale = currentDistance / startDistance;
				zoomBy(scale);
				startDistance = currentDistance;
			}
		}
	}

	void setFrameBounds(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	/**
	 * Calculates distance between two fingers
	 */
	float spacing(MotionEvent event) {
		// Reads only pointers 0 and 1, so it is meaningful only while at least two fingers are
		// down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking lets the pointer-down and pointer-up of a second finger be recognised.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startDrag(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startZoom(event);
			break;
		case MotionEvent.ACTION_MOVE:
			moveTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			// A single-finger lift ends the gesture without recentring; only a second finger
			// lifting checks needsRecenter.
			touchMode = TouchMode.NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = TouchMode.NONE;

			if (needsRecenter) {
				animateBack();
			}
			break;
		}
		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// bm must be non-null, since its size is read right after the superclass call. A 600x400
		// bitmap allows growth while the width is at most 1800 px and shrinking while it is at
		// least 300 px.
		bitmapWidth = bm.getWidth();
		bitmapHeight = bm.getHeight();

		// max width we can scale up to
		maxZoomWidth = bitmapWidth * 3;
		maxZoomHeight = bitmapHeight * 3;

		// min width we can scale down to
		centerWidth = bitmapWidth / 2;
		centerHeight = bitmapHeight / 2;
	}
}
