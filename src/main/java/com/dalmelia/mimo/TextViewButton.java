/*
 * A TextView that acts as a button. It shows the pressed text color on touch down, returns to the
 * normal color on release or cancel, and calls a ViewClickCallback on release. While disabled
 * through setEnabledWithColor, touches go straight to TextView and the disabled color stays.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewButton extends TextView {
	private boolean enabled = true;
	private ViewClickCallback clickListener = null;
	private int normalColor = Color.WHITE;
	private int pressedColor = Color.WHITE;
	private int disabledColor = Color.WHITE;

	public TextViewButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewButton(Context context) {
		super(context);
	}

	public void setNormalColor(int color) {
		this.normalColor = color;
	}
	
	public void setButtonClickListener(ViewClickCallback callback) {
		this.clickListener = callback;
	}
	
	/**
	 * The color is applied immediately; colors set later take effect only on the next call or
	 * touch.
	 */
	public void setEnabledWithColor(boolean enabled) {
		this.enabled = enabled;
		if(this.enabled) {
			this.setTextColor(normalColor);
		} else {
			this.setTextColor(disabledColor);
		}
	}
	
	public void setPressedColor(int color) {
		this.pressedColor = color;
	}

	public void setDisabledColor(int color) {
		this.disabledColor = color;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!enabled) {
			return super.onTouchEvent(event);
		}
		// Release and cancel both restore the normal color; only release invokes the listener.
		if (event.getAction() == MotionEvent.ACTION_CANCEL || 	event.getAction() == MotionEvent.ACTION_UP) {
			this.setTextColor(normalColor);
			if(this.clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
				this.clickListener.onViewClick(this);
			}
			
			return super.onTouchEvent(event);
		} else if(event.getAction() == MotionEvent.ACTION_DOWN) {
			this.setTextColor(pressedColor);
			// Consuming the down event is what delivers the following up or cancel events to this
			// view; returning false would lose the click.
			return true;
		}
		
		return super.onTouchEvent(event);
	}
}
