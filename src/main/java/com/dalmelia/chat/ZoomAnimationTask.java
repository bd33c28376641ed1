/*
 * Animates a zoom by growing a clip rectangle in AsyncTask's doInBackground. Each step, 10 ms
 * apart, widens the rectangle by stepX per side and grows it vertically by the height-to-width
 * ratio, clamps it to the zoom view's initial bounds and posts the frame to the UI thread through
 * FrameUpdater. setClip sets the starting rectangle, which is all zeros unless it is called before
 * the task runs.
 */
package com.dalmelia.chat;

import android.os.AsyncTask;

class ZoomAnimationTask extends AsyncTask<Void, Integer, Void> {
	final ChatBigImageZoom zoomView;
	// 缩放速度
	private float initialStep = 8;
	private float stepX;
	private float stepY;
	// 当前可见整个图片的宽度（直接按比例缩放）
	private int currentWidth;
	// 高度与宽度之比
	private float aspectRatio;

	private int targetWidth;
	private int targetHeight;

	private int clipLeft;
	private int clipTop;
	private int clipRight;
	private int clipBottom;

	public ZoomAnimationTask(ChatBigImageZoom zoomView, int targetWidth,
			int initialWidth, int targetHeight) {
		super();
		this.zoomView = zoomView;

		this.targetWidth = targetWidth;
		currentWidth = initialWidth;
		this.targetHeight = targetHeight;
		// For example, targetHeight 400 and initialWidth 200 give a ratio of 2, so each step moves
		// top and bottom by 16 against 8 for left and right.
		aspectRatio = (float) targetHeight / initialWidth;
		stepX = initialStep;
		stepY = aspectRatio * initialStep;
	}

	protected Void animate(Void... params) {
		// Each pass adds 16 to currentWidth. Starting at 200 with a target of 264, it makes five
		// passes (200, 216, 232, 248, 264) and stops at 280.
		while (currentWidth <= targetWidth) {

			// These compound assignments cast the float result back to int.
			clipLeft -= stepX;
			clipTop -= stepY;
			clipRight += stepX;
			clipBottom += stepY;
			currentWidth += 2 * stepX;

			// Clamping keeps every frame inside the view's initial rectangle, so later passes can
			// repeat the same bounds.
			clipLeft = Math.max(clipLeft, zoomView.initialLeft);
			clipTop = Math.max(clipTop, zoomView.initialTop);
			clipRight = Math.min(clipRight, zoomView.initialRight);
			clipBottom = Math.min(clipBottom, zoomView.initialBottom);
			publishFrame(clipLeft, clipTop, clipRight, clipBottom);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public void setClip(int clipLeft, int clipTop, int clipRight,
			int clipBottom) {
		this.clipLeft = clipLeft;
		this.clipTop = clipTop;
		this.clipRight = clipRight;
		this.clipBottom = clipBottom;
	}

	/**
	 * Each varargs call builds a fresh array, so every posted FrameUpdater keeps its own frame
	 * values.
	 */
	protected void publishFrame(Integer... values) {
		super.onProgressUpdate(values);
		zoomView.hostActivity
				.runOnUiThread(new FrameUpdater(this, values));
	}

	@Override
	protected Void doInBackground(Void... params) {
		return animate(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		publishFrame(values);
	}
}
