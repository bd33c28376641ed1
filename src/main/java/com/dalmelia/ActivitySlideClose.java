package com.dalmelia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base screen that shows every touch event to a GestureDetector with a SlideCloseGestureListener
 * before normal dispatch. The detector is created in onCreate, so subclasses must call
 * super.onCreate before touches arrive.
 */
public class ActivitySlideClose extends Activity {
	GestureDetector mGestureDetector;
	// 事件总监听
	SlideCloseListener mListener;

	void InitView(Context mContext) {
		mGestureDetector = new GestureDetector(mContext,
				new SlideCloseGestureListener(this));
	}

	public void SetOnEventListener(SlideCloseListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, including those that children later consume, and its
		// result does not change what dispatch returns.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView(this);
	}
}
