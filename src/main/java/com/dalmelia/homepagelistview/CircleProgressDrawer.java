/*
 * Holds the paints, start angle and drawing rectangle for rendering a circular progress indicator
 * on a CircleProgress view. Three paints share anti-aliasing, style and stroke width, and the
 * setters keep those in step. setBounds reads strokeWidth when it runs, so it must be called again
 * after setStrokeWidth for the rectangle to fit the new stroke.
 */
package com.dalmelia.homepagelistview;

import android.graphics.Paint;
import android.graphics.RectF;

class CircleProgressDrawer {
    public RectF bounds;
    public int color = -6117965;
    public boolean filled = false;
    public Paint highlightPaint;
    public int inset = 10;
    public Paint paint;
    final CircleProgress progressView;
    public int startAngle = -90;
    public int strokeWidth = 0;
    public Paint translucentPaint;

    public CircleProgressDrawer(CircleProgress view) {
        this.progressView = view;
        this.bounds = new RectF();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setColor(this.color);
        this.translucentPaint = new Paint();
        this.translucentPaint.setAntiAlias(true);
        this.translucentPaint.setStyle(Paint.Style.FILL);
        this.translucentPaint.setStrokeWidth((float) this.strokeWidth);
        this.translucentPaint.setColor(this.color);
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setStrokeWidth((float) this.strokeWidth);
        this.highlightPaint.setColor(2010502873);
    }

    /**
     * Applies the width to all three paints; bounds stay as they were until setBounds runs again.
     */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        this.paint.setStrokeWidth((float) width);
        this.translucentPaint.setStrokeWidth((float) width);
        this.highlightPaint.setStrokeWidth((float) width);
    }

    public void setBounds(int width, int height) {
        if (this.inset != 0) {
            // With an inset, padding is ignored and each side is pulled in by half the stroke plus
            // the inset, so a stroke centred on the edge stays inside: width 200, stroke 10, inset
            // 10 gives left 15 and right 185.
            this.bounds.set(this.strokeWidth / 2 + this.inset, this.strokeWidth / 2 + this.inset, width - this.strokeWidth / 2 - this.inset, height - this.strokeWidth / 2 - this.inset);
            return;
        }
        // Inset 0 fits the rectangle inside the view's padding instead, still leaving room for
        // half the stroke on each side.
        int left = this.progressView.getPaddingLeft();
        int right = this.progressView.getPaddingRight();
        int top = this.progressView.getPaddingTop();
        int bottom = this.progressView.getPaddingBottom();
        this.bounds.set(left + this.strokeWidth / 2, top + this.strokeWidth / 2, width - right - this.strokeWidth / 2, height - bottom - this.strokeWidth / 2);
    }

    /**
     * Filled paints solid shapes; otherwise all three paints switch to outlines drawn with the
     * stroke width.
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
        if (filled) {
            this.paint.setStyle(Paint.Style.FILL);
            this.translucentPaint.setStyle(Paint.Style.FILL);
            this.highlightPaint.setStyle(Paint.Style.FILL);
            return;
        }
        this.paint.setStyle(Paint.Style.STROKE);
        this.translucentPaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int c) {
        this.paint.setColor(c);
        // Keeps the RGB bits of c but replaces its alpha byte with a fixed one for the translucent
        // paint; the highlight paint keeps its own color.
        this.translucentPaint.setColor((c & 16777215) | 1711276032);
    }
}
